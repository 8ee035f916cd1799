package org.evvovo.common.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks permissions on the activity in front, which AbsBaseActivity hands on each start.
 */
public class PermissionManager {
    private static WeakReference<Activity> sActivity = new WeakReference<>(null);
    private static PermissionCallback sCallback;

    public static void setActivity(Activity activity) {
        sActivity = new WeakReference<>(activity);
    }

    /**
     * All granted answers at once; else the activity asks for them and the answer is reported.
     */
    public static void applyPermissions(String[] permissions, int code, PermissionCallback callback) {
        Activity activity = sActivity.get();
        sCallback = callback;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, code);
                return;
            }
        }
        int[] granted = new int[permissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        onRequestPermissionsResult(code, permissions, granted);
    }

    /**
     * An empty answer means the request was cancelled, which counts as refused.
     */
    public static void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        PermissionCallback callback = sCallback;
        sCallback = null;
        if (callback == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (grantResults.length > 0 && denied.isEmpty()) {
            callback.onApplyPermissionSuccess(code);
        } else {
            callback.onApplyPermissionFailed(code, denied.toArray(new String[0]));
        }
    }
}
