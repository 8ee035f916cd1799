/*
 * Runs work on a new plain thread, or posts it to the main thread's queue.
 */
package org.evvovo.common.utils;

import android.os.Handler;
import android.os.Looper;

public class SchedulerUtils {
    public static void runOnNewThread(Runnable runnable) {
        new Thread(runnable).start();
    }

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
