/*
 * Takes a photo from the camera preview or the gallery, crops it with uCrop, and passes the
 * cropped image to FaceScanActivity. Each onStart asks for camera and storage permission. When
 * granted, a full-screen SurfaceView is put behind the controls, and once its surface exists a
 * CameraV1 opens and starts previewing. onStop closes the camera and removes the surface, so both
 * are rebuilt on every return. A shutter tap delivers an NV21 frame to onTakeSnapShot, which saves
 * a rotated, downscaled JPEG and starts cropping. A gallery pick also goes to cropping, and
 * onActivityResult sends each result on. The scene value saved in onCreate chooses which analytics
 * event each button sends.
 */
package com.evvovo.horoscope.face;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvovo.common.base.AbsBaseActivity;
import com.evvovo.feature.analysis.AnalyticsManager;
import com.evvovo.horoscope.camera.CameraV1;
import com.evvovo.horoscope.camera.ICamera;
import com.evvovo.horoscope.camera.OnOperateCallback;
import com.evvovo.horoscope.utils.BitmapUtils;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.evvovo.common.permissions.PermissionCallback;
import org.evvovo.common.permissions.PermissionManager;
import org.evvovo.common.utils.AppUtils;
import org.evvovo.common.utils.DeviceUtils;
import org.evvovo.common.utils.LogUtils;
import org.evvovo.common.utils.SPUtils;
import org.evvovo.common.utils.ToastUtils;
import org.evvovo.common.utils.ViewUtils;

@Route(path = "/face/page_camera")
public class CameraActivity extends AbsBaseActivity implements OnOperateCallback
{
    private static final String TAG = "CameraActivity";
    /**
     * onActivityResult uses this code to tell a gallery result apart from UCrop.REQUEST_CROP.
     */
    private static final int REQUEST_ALBUM_OK = 1001;
    private static final int PERMISSION_CODE = 1000;
    private ViewGroup mRootLayer;
    private ImageView mIvCapture;
    private ImageView mIvAlbum;
    private ICamera mCamera;
    private SurfaceView mSurfaceView;

    /**
     * Starts on the front camera. Only onSwitchCameraClick changes it, so the chosen facing
     * survives the camera rebuild after onStop.
     */
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Time in milliseconds of the last switch that was accepted, used for the 600 ms debounce.
     */
    private long mSwitchTime;


    /**
     * This launch adds no extras, so the scene stored in onCreate is 0.
     */
    public static void intentStart(Context context)
    {
        Intent intent = new Intent(context, CameraActivity.class);
        AppUtils.launchApp(context, intent);
    }

    @Override
    protected boolean initRxBus()
    {
        return true;
    }

    @Override
    protected int bindContentView()
    {
        return R.layout.activity_face_camera;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The scene is stored through SPUtils so that the click handlers can read it later. A
        // missing extra stores 0.
        SPUtils.put("PAGE_CAMERA_SCENES", getIntent().getIntExtra("PAGE_CAMERA_SCENES", 0));
    }

    @Override
    protected void setupView(View rootView)
    {
        super.setupView(rootView);
        mIvCapture = findViewById(R.id.face_camera_iv_capture);
        mRootLayer = findViewById(R.id.face_root_layer);
        mIvAlbum = findViewById(R.id.face_camera_iv_album);

        findViewById(R.id.face_camera_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                AnalyticsManager.getInstance().onEvent(getThisContext(), "future_close_camera_click");
                finish();
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Re-enables the album button that onSelectPhotoClick disabled before opening the picker.
        ViewUtils.enableView(mIvAlbum, true);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Runs on every start, so the camera and surface torn down in onStop are built again here.
        applyPermission();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // Nulling the field makes setupCamera create a fresh CameraV1 on the next start instead of
        // reusing a closed one.
        if (mCamera != null)
        {
            mCamera.closeCamera();
            mCamera = null;
        }

        // Removes the old surface so that the next setupCameraView does not stack a second
        // preview.
        ViewUtils.removeView(mSurfaceView);
    }


    private void applyPermission()
    {
        // Both permissions must be granted. A denial shows a toast and closes the page.
        String[] permissions = new String[]{"android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE"};
        PermissionManager.applyPermissions(permissions, PERMISSION_CODE, new PermissionCallback() {

            @Override
            public void onApplyPermissionSuccess(int code)
            {
                setupCameraView();
            }

            @Override
            public void onApplyPermissionFailed(int code, String[] deniedPermissions)
            {
                ToastUtils.showShort("no permission");
                finish();
            }
        });
    }

    private void setupCameraView()
    {
        mSurfaceView = new SurfaceView(this);
        // Index 0 puts the preview behind the root's other children.
        mRootLayer.addView(mSurfaceView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // The camera is opened only after surfaceCreated, because setPreviewDisplay needs a
        // surface that exists.
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder)
            {
                setupCamera(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
            {
                System.out.println(width);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder)
            {
            }
        });
    }

    private void setupCamera(SurfaceHolder holder)
    {
        // Builds a camera only when none is held, so a repeat surfaceCreated reuses it.
        if (mCamera == null)
        {
            mCamera = new CameraV1(getThisContext());
            mCamera.setOperateCallback(this);
        }

        try
        {
            // Any exception from these three calls is printed and swallowed.
            mCamera.openCamera(mCameraId);
            mCamera.setPreviewDisplay(holder);
            mCamera.enablePreview(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onFirstFrame(int width, int height)
    {
        // fix camera post preview width and height
        int realWidth = Math.min(width, height);
        int realHeight = Math.max(width, height);
        FrameLayout.LayoutParams videoLayout = (FrameLayout.LayoutParams) mSurfaceView.getLayoutParams();
        videoLayout.width = DeviceUtils.getDisplayWidth();
        videoLayout.height = (int) ((float) videoLayout.width * realHeight / realWidth);
        mSurfaceView.setLayoutParams(videoLayout);

        LogUtils.d(TAG, "width=" + width + " height=" + height);
    }

    @Override
    public void onTakeSnapShot(byte[] data, boolean isFrontCamera, int imageWidth, int imageHeight)
    {
        // The whole NV21 frame is compressed to JPEG at quality 72.
        YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, imageWidth, imageHeight, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, yuvImage.getWidth(), yuvImage.getHeight()), 72, baos);
        float scale = 1.0f;
        // The shorter side is capped at 540 px. A 1920x1080 frame gets scale 540/1080 = 0.5, and a
        // 640x480 frame keeps 1.0.
        int minWidth = Math.min(imageWidth, imageHeight);
        if (minWidth >= 540)
            scale = (540.0f / minWidth);

        byte[] image = baos.toByteArray();
        // The fixed name means each shot overwrites the last one.
        File file = new File(getExternalFilesDir(null), "snapshot.jpeg");
        // The rotation passed to saveBitmap is 270 degrees for front-camera frames and 90 for
        // back-camera frames.
        float rotate = isFrontCamera ? 270 : 90;
        BitmapUtils.saveBitmap(image, file, scale, imageWidth, imageHeight, rotate);
        startCrop(Uri.fromFile(file));
    }


    private void pickFromGallery()
    {
        // Asks for any openable image. On KitKat and later the choice is narrowed to JPEG and PNG.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            String[] mimeTypes = {"image/jpeg", "image/png"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        startActivityForResult(Intent.createChooser(intent, getString(R.string.label_select_picture)), REQUEST_ALBUM_OK);
    }


    public void onSelectPhotoClick(View view)
    {
        // The album button stays disabled until onResume, which blocks a second picker while one
        // is open.
        ViewUtils.enableView(mIvAlbum, false);
        if(SPUtils.getInteger("PAGE_CAMERA_SCENES", 0) == 0){
            AnalyticsManager.getInstance().onEvent(getThisContext(), "future_amble_click");
        }else {
            AnalyticsManager.getInstance().onEvent(getThisContext(), "future_AgingCamera_amble_click");
        }

        pickFromGallery();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Routing works like this. An OK gallery result goes to cropping, an OK crop result goes
        // to handleCropResult, and UCrop.RESULT_ERROR shows a toast and logs. Any other result
        // code, such as a cancel, only re-enables the capture button.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == REQUEST_ALBUM_OK)
            {
                final Uri selectedUri = data.getData();
                if (selectedUri != null)
                    startCrop(selectedUri);
                else
                    ToastUtils.showShort(R.string.toast_cannot_retrieve_selected_image);
            }
            else if (requestCode == UCrop.REQUEST_CROP)
            {
                handleCropResult(data);
            }
        }
        else if (resultCode == UCrop.RESULT_ERROR)
        {
            final Throwable cropError = (Throwable) data.getSerializableExtra(UCrop.EXTRA_ERROR);
            if (cropError != null)
            {
                ToastUtils.showLong("not support this image");
                LogUtils.e(TAG, cropError.getMessage());
            }
        }

        // The capture button comes back after any result, including the crop that a snapshot
        // started, because onTrackClick disabled it.
        ViewUtils.enableView(mIvCapture, true);
    }

    private void startCrop(@NonNull Uri uri)
    {
        // The crop output always goes to the same cache file, and PNG compression matches its
        // extension.
        String destinationFileName = ".png";
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));

        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        uCrop.withOptions(options);
        uCrop.start(getThisContext());
    }

    public void handleCropResult(@NonNull Intent result)
    {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null)
        {
            // Passes the URI of the cropped image to FaceScanActivity.
            FaceScanActivity.intentStart(getThisContext(), resultUri);
        }
        else
        {
            ToastUtils.showShort(R.string.toast_cannot_retrieve_cropped_image);
        }
    }


    public void onTrackClick(View view)
    {
        // Does nothing until a camera exists. The capture button is disabled before the shot to
        // stop a second tap.
        if (mCamera != null)
        {
            if(SPUtils.getInteger("PAGE_CAMERA_SCENES", 0) == 0){
                AnalyticsManager.getInstance().onEvent(getThisContext(), "future_camera_click");
            }else {
                AnalyticsManager.getInstance().onEvent(getThisContext(), "future_AgingCamera_camera_click");
            }

            ViewUtils.enableView(mIvCapture, false);
            mCamera.takePicture();
        }
    }

    public void onSwitchCameraClick(View view)
    {
        long nowTime = System.currentTimeMillis();
        // Taps within 600 ms of the last accepted switch are ignored. A tap 400 ms later is
        // dropped and one 700 ms later is taken. Only accepted taps send analytics.
        if (nowTime - mSwitchTime > 600)
        {
            mSwitchTime = nowTime;
            if (mCamera != null)
            {
                // The camera is closed before the other facing is opened. The existing surface
                // holder is then reattached and the preview restarted.
                mCamera.closeCamera();
                mCameraId = mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ?
                        Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
                mCamera.openCamera(mCameraId);
                mCamera.setPreviewDisplay(mSurfaceView.getHolder());
                mCamera.enablePreview(true);
            }

            if(SPUtils.getInteger("PAGE_CAMERA_SCENES", 0) == 0){
                AnalyticsManager.getInstance().onEvent(getThisContext(), "future_transform_camera_click");
            }else {
                AnalyticsManager.getInstance().onEvent(getThisContext(), "future_AgingCamera_transform_click");
            }
        }

    }

    /**
     * Closes this page whenever this bus tag is posted. The Boolean payload is not read.
     */
    @Subscribe(tags = {@Tag("EVENT_FINISH_SCAN_PAGE")})
    public void onFinishPage(Boolean isFinish)
    {
        finish();
    }
}
