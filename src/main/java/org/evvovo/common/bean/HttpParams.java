/*
 * Builds a new map of common request parameters: this install's device id and the os name.
 */
package org.evvovo.common.bean;

import java.util.HashMap;
import java.util.Map;

import org.evvovo.common.utils.DeviceUtils;

public class HttpParams {
    public static Map<String, Object> get() {
        Map<String, Object> params = new HashMap<>();
        params.put("udid", DeviceUtils.getDeviceID());
        params.put("os", "android");
        return params;
    }
}
