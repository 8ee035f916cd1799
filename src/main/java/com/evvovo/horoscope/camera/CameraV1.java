/*
 * Frames move from the camera's preview callback to the OnOperateCallback through two flags.
 * enablePreview(true) arms the first-frame report, takePicture arms one snapshot, and
 * onPreviewFrame clears each flag as it fires. Calls must come in this order: openCamera,
 * setOperateCallback, setPreviewDisplay, then enablePreview.
 */
package com.evvovo.horoscope.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

import org.evvovo.common.utils.LogUtils;

/**
 * ICamera on android.hardware.Camera: the first preview frame (NV21, the default) and the frame after
 * each takePicture go to the OnOperateCallback. With no camera open the other calls do nothing.
 */
public class CameraV1 implements ICamera, Camera.PreviewCallback
{
    private static final String TAG = "CameraV1";

    private Camera mCamera;
    /**
     * Read once at open, so it holds the default preview size. Every size reported to the callback
     * comes from here.
     */
    private Camera.Size mPreviewSize;
    private boolean mFrontCamera;
    private boolean mFirstFrame;
    /**
     * Set from the caller's thread and read in the preview callback. Each request yields only the
     * next frame.
     */
    private boolean mTakePicture;
    private OnOperateCallback mCallback;

    /**
     * The context is not kept.
     */
    public CameraV1(Context context)
    {
    }

    /**
     * Opens the first camera with that facing; false where the device has none.
     */
    @Override
    public boolean openCamera(int facing)
    {
        // Reused for each index, because getCameraInfo fills it in place.
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++)
        {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing)
            {
                // Opens the first match only. Later cameras with the same facing are never tried.
                mCamera = Camera.open(i);
                mFrontCamera = facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
                mPreviewSize = mCamera.getParameters().getPreviewSize();
                return true;
            }
        }
        return false;
    }

    @Override
    public void closeCamera()
    {
        if (mCamera != null)
        {
            // Clears the preview callback and stops preview before release, so no frame reaches
            // this object after the camera is gone.
            enablePreview(false);
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void setPreviewDisplay(SurfaceHolder holder)
    {
        try
        {
            if (mCamera != null)
                mCamera.setPreviewDisplay(holder);
        }
        catch (IOException e)
        {
            LogUtils.e(TAG, e.toString());
        }
    }

    @Override
    public void enablePreview(boolean enable)
    {
        if (mCamera == null)
            return;
        // Re-arms the first-frame report on every restart of preview, so the callback hears
        // onFirstFrame again.
        mFirstFrame = enable;
        mCamera.setPreviewCallback(enable ? this : null);
        if (enable)
            mCamera.startPreview();
        else
            mCamera.stopPreview();
    }

    @Override
    public void takePicture()
    {
        mTakePicture = true;
    }

    @Override
    public void setOperateCallback(OnOperateCallback listener)
    {
        mCallback = listener;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera)
    {
        if (mFirstFrame)
        {
            mFirstFrame = false;
            // mCallback must be set by now, since it is called without a check.
            mCallback.onFirstFrame(mPreviewSize.width, mPreviewSize.height);
        }
        if (mTakePicture)
        {
            mTakePicture = false;
            // data is the raw preview frame, not a JPEG. It is passed with the facing flag and the
            // preview size.
            mCallback.onTakeSnapShot(data, mFrontCamera, mPreviewSize.width, mPreviewSize.height);
        }
    }
}
