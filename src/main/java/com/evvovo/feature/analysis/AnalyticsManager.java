package com.evvovo.feature.analysis;

import android.content.Context;

import org.evvovo.common.utils.LogUtils;

/**
 * The app's events. There is no analytics service here, so each event is logged.
 */
public class AnalyticsManager {
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public void onEvent(Context context, String event) {
        LogUtils.d("AnalyticsManager", event);
    }
}
