/*
 * Gets the preview size on the first frame, and captured frame bytes with their dimensions.
 */
package com.evvovo.horoscope.camera;

public interface OnOperateCallback
{
    void onFirstFrame(int width, int height);

    void onTakeSnapShot(byte[] data, boolean isFrontCamera, int imageWidth, int imageHeight);

}
