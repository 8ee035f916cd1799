/*
 * Shows toasts through the application context from AppUtils: short ones from a literal string or
 * a string resource id, long ones from a string.
 */
package org.evvovo.common.utils;

import android.widget.Toast;

public class ToastUtils {
    public static void showShort(String text) {
        Toast.makeText(AppUtils.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int textRes) {
        Toast.makeText(AppUtils.getContext(), textRes, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String text) {
        Toast.makeText(AppUtils.getContext(), text, Toast.LENGTH_LONG).show();
    }
}
