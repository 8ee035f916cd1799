/*
 * Shows the picture whose Uri came in the launching intent's data. Once its view is set up, it
 * posts the EVENT_FINISH_SCAN_PAGE event on RxBus.
 */
package com.evvovo.horoscope.face;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.evvovo.common.base.AbsBaseActivity;
import com.hwangjr.rxbus.RxBus;

import org.evvovo.common.utils.AppUtils;

public class FaceScanActivity extends AbsBaseActivity
{
    public static void intentStart(Context context, Uri picture)
    {
        Intent intent = new Intent(context, FaceScanActivity.class);
        // The picture travels as the intent's data, which setupView reads back.
        intent.setData(picture);
        AppUtils.launchApp(context, intent);
    }

    @Override
    protected int bindContentView()
    {
        return R.layout.activity_face_scan;
    }

    @Override
    protected void setupView(View rootView)
    {
        super.setupView(rootView);
        ((ImageView) findViewById(R.id.face_scan_iv_picture)).setImageURI(getIntent().getData());
        // Posted after the picture is set, so subscribers to this tag hear it only once this
        // screen's view exists.
        RxBus.get().post("EVENT_FINISH_SCAN_PAGE", true);
    }
}
