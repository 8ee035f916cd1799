/*
 * Shows the sign stored in LocalSetting and fetches today's ratings for it. setupView reads the
 * index, fills the name and date text from ResConstants, wires the camera button and then starts
 * the request. The answer is parsed on the main thread and pushed into the TodayTopLayer bars.
 */
package com.evvovo.constellation.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evvovo.common.base.AbsBaseActivity;
import com.evvovo.constellation.R;
import com.evvovo.constellation.constants.ResConstants;
import com.evvovo.constellation.home.widgets.TodayTopLayer;
import com.evvovo.constellation.manager.LocalSetting;
import com.evvovo.horoscope.face.CameraActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Collections;

import org.evvovo.common.base.DefaultObserver;
import org.evvovo.common.network.custom.HttpUtils;
import org.evvovo.common.utils.AppUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chosen sign, today's four ratings of it from the backend, and the way to the face camera.
 */
public class HomeActivity extends AbsBaseActivity {
    public static void intentStart(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        AppUtils.launchApp(context, intent);
    }

    @Override
    protected int bindContentView() {
        return R.layout.activity_home;
    }

    @Override
    protected void setupView(View rootView) {
        super.setupView(rootView);
        // This must be 0 to 11, which means a sign was already chosen, because it indexes the
        // ResConstants arrays directly.
        int index = LocalSetting.getConstellationIndex();
        ((TextView) findViewById(R.id.home_tv_name)).setText(ResConstants.NAME[index]);
        ((TextView) findViewById(R.id.home_tv_date)).setText(ResConstants.DATE[index]);
        findViewById(R.id.home_btn_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraActivity.intentStart(getThisContext());
            }
        });
        // The request starts last, after the views it fills are in place.
        loadTodayRating(index);
    }

    /**
     * A failed request is logged by DefaultObserver and leaves the bars as they are.
     */
    private void loadTodayRating(int index) {
        final TodayTopLayer todayLayer = findViewById(R.id.home_today_layer);
        // Sends the index as the constellation query parameter, so index 3 gives GET
        // /horoscope/today?constellation=3 on the backend. HttpUtils runs the request on an io
        // thread and returns the body as text.
        HttpUtils.doGet("/horoscope/today", Collections.<String, Object>singletonMap("constellation", index), String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<String>() {
                    @Override
                    public void onNext(String answer) {
                        try {
                            // The body must be a JSON object with numeric love, health, career and
                            // mood fields. They go to setItemRating in that order, narrowed from
                            // double to float.
                            JSONObject rating = new JSONObject(answer);
                            todayLayer.setItemRating((float) rating.getDouble("love"),
                                    (float) rating.getDouble("health"),
                                    (float) rating.getDouble("career"),
                                    (float) rating.getDouble("mood"));
                        } catch (JSONException e) {
                            // A body that is not JSON, or that lacks a field, takes the same path
                            // as a failed request.
                            onError(e);
                        }
                    }
                });
    }
}
