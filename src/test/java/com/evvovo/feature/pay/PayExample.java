/*
 * Runs the pay module inside a minimal host activity under Robolectric and prints what it does.
 * The host creates PayGoogleImpl with the activity and hands it activity results and destruction.
 * The run clicks the second item, then loads it. With no billing service bound, the outcome shows
 * up only as a toast and an analytics log entry, which get printed. Finally it feeds a cancelled
 * result with the purchase screen's request code and destroys the host.
 */
package com.evvovo.feature.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evvovo.constellation.AppTest;
import com.evvovo.feature.pay.widgets.PayItemLayer;
import com.evvovo.google.pay.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/**
 * The pay module's example: an activity that hosts it as IGooglePay asks. It picks the second item
 * and loads it, printing what comes back (no billing service is bound here), then passes a result
 * and its destruction through.
 */
@RunWith(RobolectricTestRunner.class)
public class PayExample {
    /**
     * Public and static so Robolectric can create it from its class.
     */
    public static class HostActivity extends Activity {
        private final IGooglePay mGooglePay = new PayGoogleImpl();
        private PayItemLayer mItems;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mItems = (PayItemLayer) getLayoutInflater().inflate(R.layout.pay_item_layer, null);
            setContentView(mItems);
            // init comes after setContentView, so the item views already exist when the pay module
            // starts.
            mGooglePay.init(this, true);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            mGooglePay.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            mGooglePay.onDestroy();
        }
    }

    @Test
    public void run() throws Exception {
        ActivityController<HostActivity> host = Robolectric.buildActivity(HostActivity.class).setup();
        // Clicking child 1 makes it the checked item, so getCheckedIndex reads 1.
        host.get().mItems.getChildAt(1).performClick();
        System.out.println("picked item " + host.get().mItems.getCheckedIndex());
        host.get().mGooglePay.loadGoogleId(host.get().mItems.getCheckedIndex());
        AppTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("pay event: " + ShadowLog.getLogsForTag("AnalyticsManager").get(0).msg);
        // 1001 is the request code PayTest sees the purchase screen started with.
        host.get().onActivityResult(1001, Activity.RESULT_CANCELED, null);
        host.destroy();
        System.out.println("result passed on, host destroyed");
    }
}
