package com.google.android.gms.ads.container.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the ad service's ad screen, which is not rebuilt here: it closes at once.
 */
public class WatchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
