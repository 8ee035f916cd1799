/*
 * In CameraActivity the calls run openCamera, setPreviewDisplay, enablePreview, and later
 * takePicture or closeCamera.
 */
package com.evvovo.horoscope.camera;

import android.view.SurfaceHolder;

/**
 * 摄像头接口
 */
public interface ICamera
{

    boolean openCamera(int facing);

    void closeCamera();

    void setPreviewDisplay(SurfaceHolder holder);

    void enablePreview(boolean enable);

    void takePicture();

    void setOperateCallback(OnOperateCallback listener);
}
