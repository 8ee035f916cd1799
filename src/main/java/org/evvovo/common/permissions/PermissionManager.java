package org.evvovo.common.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks permissions on the activity in front and, where some are missing, asks for them there and
 * reports the answer that reaches the activity.
 */
public class PermissionManager {
    private static WeakReference<Activity> sActivity = new WeakReference<>(null);
    private static PermissionCallback sCallback;

    /**
     * AbsBaseActivity hands itself on each start.
     */
    public static void setActivity(Activity activity) {
        sActivity = new WeakReference<>(activity);
    }

    public static void applyPermissions(String[] permissions, int code, PermissionCallback callback) {
        Activity activity = sActivity.get();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onApplyPermissionSuccess(code);
        } else {
            sCallback = callback;
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), code);
        }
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
