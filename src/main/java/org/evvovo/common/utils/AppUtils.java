/*
 * Keeps the application context for code that has none. init must run first, or getContext returns
 * null.
 */
package org.evvovo.common.utils;

import android.content.Context;
import android.content.Intent;

public class AppUtils {
    private static Context sContext;

    public static void init(Context context) {
        // Storing the application context means no activity is held here.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static void launchApp(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
