/*
 * Reads and writes simple values in one private SharedPreferences file named evvovo, reached
 * through AppUtils' context, so AppUtils.init must have run first.
 */
package org.evvovo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private static SharedPreferences preferences() {
        return AppUtils.getContext().getSharedPreferences("evvovo", Context.MODE_PRIVATE);
    }

    public static void put(String key, int value) {
        // apply writes to disk in the background, but reads see the new value at once.
        preferences().edit().putInt(key, value).apply();
    }

    public static void put(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static int getInteger(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }
}
