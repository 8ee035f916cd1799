package com.evvovo.constellation.launch;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import org.evvovo.common.base.AbsBasePresenter;
import org.evvovo.common.base.DefaultObserver;
import org.evvovo.common.network.custom.HttpUtils;

public class LaunchPresenter extends AbsBasePresenter<LaunchContract.IView>
        implements LaunchContract.IPresenter {


    /**
     * Sends the device id as the "udid" parameter; the response is observed on the main thread,
     * and nothing on the page depends on it.
     */
    @Override
    public void launchActive(String deviceId) {
        Map<String, Object> map = new HashMap<>();
        map.put("udid", deviceId);
        String requestUrl = "http://203.0.113.10/player/active";
        registerSub(HttpUtils.doGet(requestUrl, map, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<>()));
    }
}
