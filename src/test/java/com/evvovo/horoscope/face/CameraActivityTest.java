/*
 * Tests CameraActivity under Robolectric. openWithCamera fakes a two-camera device, grants
 * permissions and fires the preview surface callbacks, because Robolectric creates no real
 * surface. The tests check that the front camera opens first, and that the preview is sized from
 * the first frame. They follow capture through a saved snapshot to UCrop. They follow the album
 * pick through UCrop to FaceScanActivity, including each bad result's toast. They also cover the
 * debounced camera switch. camera() reaches the android Camera by reflection through two mCamera
 * fields, and frame() feeds it preview frames.
 */
package com.evvovo.horoscope.face;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.*;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.evvovo.common.utils.DeviceUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.*;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    private CameraActivity page;
    private SurfaceView preview;

    /**
     * A device with a back and a front camera, the permissions granted and the preview's surface up.
     */
    private void openWithCamera() {
        // Facing 0 is CAMERA_FACING_BACK and 1 is CAMERA_FACING_FRONT, so each camera id equals
        // its facing.
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // The preview is taken as the first child of face_root_layer, so it must stay there.
        preview = (SurfaceView) ((ViewGroup) page.findViewById(R.id.face_root_layer)).getChildAt(0);
        // The camera only opens after surfaceCreated. Calling every registered callback stands in
        // for the system creating the surface.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
    }

    /**
     * CameraActivity.mCamera holds a wrapper whose own mCamera field is the android Camera.
     * Renaming either field breaks this lookup.
     */
    private Camera camera() throws Exception {
        Field field = CameraActivity.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        Object cameraV1 = field.get(page);
        field = cameraV1.getClass().getDeclaredField("mCamera");
        field.setAccessible(true);
        return (Camera) field.get(cameraV1);
    }

    private void frame() throws Exception {
        // 640 * 480 * 3 / 2 = 460800 bytes, one YUV 4:2:0 frame at the 640x480 preview size.
        shadowOf(camera()).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
    }

    @Test
    public void refusedPermissionShowsToastAndCloses() {
        page = Robolectric.buildActivity(CameraActivity.class).setup().get();
        PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        // Result -1 (denied) for the first permission and 0 (granted) for the second. One refusal
        // is enough to show the toast and close.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, 0});
        assertEquals("no permission", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void previewOpensFrontCameraSizesToFirstFrameAndCaptureAsksToCropTheNext() throws Exception {
        openWithCamera();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        assertEquals(preview.getHolder(), shadowOf(camera()).getPreviewDisplay());
        assertTrue(shadowOf(camera()).isPreviewing());
        assertEquals("640x480", camera().getParameters().get("preview-size"));
        frame();
        // After the first frame, the preview takes the display width and four thirds of it as
        // height. A 1080-wide display gives 1440.
        assertEquals(DeviceUtils.getDisplayWidth(), preview.getLayoutParams().width);
        assertEquals(DeviceUtils.getDisplayWidth() * 4 / 3, preview.getLayoutParams().height);

        View capture = page.findViewById(R.id.face_camera_iv_capture);
        capture.performClick();
        // Capture stays disabled while a snapshot is pending. The next frame is what gets written
        // to snapshot.jpeg in the external files dir and handed to UCrop.
        assertFalse(capture.isEnabled());
        frame();
        File snapshot = new File(page.getExternalFilesDir(null), "snapshot.jpeg");
        assertTrue(snapshot.length() > 0);
        IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(Uri.fromFile(snapshot), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // A cancelled crop turns capture back on.
        shadowOf(page).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertTrue(capture.isEnabled());
    }

    @Test
    public void albumPictureGoesToCropAndCropResultOpensScanPage() {
        openWithCamera();
        page.findViewById(R.id.face_camera_iv_album).performClick();
        Intent album = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, album.getAction());
        // A chooser result without data only shows a toast. The next result, carrying a Uri, goes
        // to UCrop as its input.
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent());
        assertEquals("Cannot retrieve selected image", ShadowToast.getTextOfLatestToast());
        Uri picked = Uri.parse("content://pictures/1");
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(picked, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));

        // A crop error shows one toast, and an OK result without an output Uri shows another. Only
        // an output Uri starts FaceScanActivity, with that Uri as its data.
        shadowOf(page).receiveResult(crop, UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, new Throwable()));
        assertEquals("not support this image", ShadowToast.getTextOfLatestToast());
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEquals("Cannot retrieve cropped image", ShadowToast.getTextOfLatestToast());
        Uri face = Uri.fromFile(new File(page.getCacheDir(), ".png"));
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, face));
        Intent scan = shadowOf(page).getNextStartedActivity();
        assertEquals(face, scan.getData());
        Robolectric.buildActivity(FaceScanActivity.class, scan).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the scan page is set up and the looper idled, the camera page is expected to be
        // finishing.
        assertTrue(page.isFinishing());
    }

    @Test
    public void switchSwapsCamerasIgnoringQuickTapsAndBackCloses() throws Exception {
        openWithCamera();
        ArrayList<View> found = new ArrayList<>();
        // The switch button is found by its text "Switch", not by an id.
        page.getWindow().getDecorView().findViewsWithText(found, "Switch", View.FIND_VIEWS_WITH_TEXT);
        // The first tap opens the back camera, and an immediate second tap is ignored. After 650
        // ms of real time, the next tap switches back to the front camera.
        found.get(0).performClick();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        found.get(0).performClick();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        Thread.sleep(650);
        found.get(0).performClick();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        page.findViewById(R.id.face_camera_iv_back).performClick();
        assertTrue(page.isFinishing());
    }
}
