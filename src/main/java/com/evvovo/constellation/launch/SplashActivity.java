package com.evvovo.constellation.launch;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evvovo.common.base.AbsBaseActivity;
import com.evvovo.constellation.home.HomeActivity;
import com.evvovo.constellation.manager.LocalSetting;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.evvovo.common.base.DefaultObserver;
import org.evvovo.common.bean.HttpParams;
import org.evvovo.common.network.custom.HttpUtils;

/**
 * Entry screen with no content: it sends the daily active report, then moves on at once.
 */
public class SplashActivity extends AbsBaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActive();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A sign chosen before goes straight to Home; otherwise the picker opens.
        if (LocalSetting.hasSelectedConstellation()) {
            HomeActivity.intentStart(this);
        } else {
            LaunchActivity.intentStart(this);
        }
        // Finishing means Back from the next screen does not come back here.
        finish();
    }

    private void setupActive() {
        HttpUtils.doPost("/active/daily", HttpParams.get(), String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<String>());
    }
}
