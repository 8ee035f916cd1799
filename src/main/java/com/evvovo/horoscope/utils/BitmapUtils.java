package com.evvovo.horoscope.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.evvovo.common.utils.LogUtils;

public class BitmapUtils
{
    /**
     * Decodes the JPEG of a width by height picture, scales it by scale, turns it by rotate degrees
     * and writes it to the file as JPEG. A failed write is logged.
     */
    public static void saveBitmap(byte[] jpeg, File file, float scale, int width, int height, float rotate)
    {
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        Bitmap scaled = Bitmap.createScaledBitmap(picture, (int) (width * scale), (int) (height * scale), true);
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        Bitmap turned = Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), matrix, true);
        try (FileOutputStream out = new FileOutputStream(file))
        {
            turned.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        catch (IOException e)
        {
            LogUtils.e("BitmapUtils", e.toString());
        }
    }
}
