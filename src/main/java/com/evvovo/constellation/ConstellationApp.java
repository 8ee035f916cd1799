package com.evvovo.constellation;

import android.app.Application;

import org.evvovo.common.utils.AppUtils;

/**
 * Hands the application's context to the common utilities.
 */
public class ConstellationApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this);
    }
}
