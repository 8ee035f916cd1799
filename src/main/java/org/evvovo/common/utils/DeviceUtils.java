package org.evvovo.common.utils;

import java.util.UUID;

public class DeviceUtils {
    /**
     * A random id made on first use and kept, so it stays the same for this install.
     */
    public static String getDeviceID() {
        String id = SPUtils.getString("DEVICE_ID", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            SPUtils.put("DEVICE_ID", id);
        }
        return id;
    }

    public static int getDisplayWidth() {
        return AppUtils.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
