/*
 * Tests the pay item views and PayGoogleImpl against Robolectric. The item tests inflate the item
 * layer and check that exactly one item looks checked, through its checkbox, background and text
 * colours. The pay tests run PayGoogleImpl twice. Once with no billing service, expecting a status
 * event on the RxBus tag, a toast and an analytics entry. Once with ListingService bound in place
 * of Google Play, following pricing, the purchase screen, a cancelled result passed to
 * GooglePayUtil's callback, and onDestroy.
 */
package com.evvovo.feature.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.widget.*;

import com.android.vending.billing.IInAppBillingService;
import com.evvovo.constellation.AppTest;
import com.evvovo.feature.pay.widgets.*;
import com.evvovo.google.pay.PayGoogleImpl;
import com.evvovo.utils.GooglePayUtil;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.*;

import java.util.*;

import org.evvovo.common.utils.SPUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Built fresh for each test instance, so intent-sender requests from one test don't leak into
     * another.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Boolean> statusEvents = new ArrayList<>();

    /**
     * Public so RxBus can call it. It records events only between register and unregister in the
     * unavailable-service test.
     */
    @Subscribe(tags = {@Tag("EVENT_GOOGLE_PAY_STATUS")})
    public void onPayStatus(Boolean status) {
        statusEvents.add(status);
    }

    /**
     * A checked item has its box ticked, the checked background, a title in 0xff353535 and a
     * description in 0xff888888. An unchecked one has 0xff888888 and 0xffb2b2b2.
     */
    private static void assertLooksChecked(PayItemView item, boolean checked) {
        assertEquals(checked, ((CheckBox) item.findViewById(R.id.pay_item_chk_status)).isChecked());
        assertEquals(checked ? R.drawable.pay_item_checked : R.drawable.pay_item_unchecked,
                shadowOf(item.getBackground()).getCreatedFromResId());
        assertEquals(checked ? 0xff353535 : 0xff888888, ((TextView) item.findViewById(R.id.pay_item_tv_title)).getCurrentTextColor());
        assertEquals(checked ? 0xff888888 : 0xffb2b2b2, ((TextView) item.findViewById(R.id.pay_item_tv_desc)).getCurrentTextColor());
    }

    @Test
    public void itemsKeepOneCheckedInLookAsWell() {
        PayItemLayer items = (PayItemLayer) host.getLayoutInflater().inflate(R.layout.pay_item_layer, null);
        PayItemView first = (PayItemView) items.getChildAt(0);
        PayItemView second = (PayItemView) items.getChildAt(1);
        // The first item starts checked. Clicking the second moves both the check and the look
        // over to it.
        assertLooksChecked(first, true);
        assertLooksChecked(second, false);
        second.performClick();
        assertLooksChecked(first, false);
        assertLooksChecked(second, true);
        assertEquals(1, items.getCheckedIndex());
        second.setTitle(R.string.pay_item_month);
        // The second argument fills the price string's format slot, giving "Price: $1".
        second.setText(R.string.pay_item_price, "$1");
        assertEquals("One month", ((TextView) second.findViewById(R.id.pay_item_tv_title)).getText().toString());
        assertEquals("Price: $1", ((TextView) second.findViewById(R.id.pay_item_tv_desc)).getText().toString());
    }

    @Test
    public void withoutBillingServiceReportsUnavailable() throws Exception {
        // Registered before loading so the asynchronous status event can't be missed.
        RxBus.get().register(this);
        PayGoogleImpl pay = new PayGoogleImpl();
        pay.init(host, true);
        pay.loadGoogleId(7);
        assertTrue(AppTest.waitFor(() -> !statusEvents.isEmpty()));
        assertEquals("google service is unavailable", ShadowToast.getTextOfLatestToast());
        assertEquals("google_pay_status_3", ShadowLog.getLogsForTag("AnalyticsManager").get(0).msg);
        RxBus.get().unregister(this);
    }

    /**
     * A billing service that lists each product asked for at $1 and hands out its purchase screen.
     */
    private static class ListingService extends IInAppBillingService.Stub {
        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
            // Answers only the first SKU asked for. A request for ["7"] returns a DETAILS_LIST
            // holding one entry with productId "7" and price "$1".
            String sku = skus.getStringArrayList("ITEM_ID_LIST").get(0);
            Bundle details = new Bundle();
            details.putStringArrayList("DETAILS_LIST", new ArrayList<>(List.of("{'productId':'" + sku + "','price':'$1'}")));
            return details;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            Bundle buy = new Bundle();
            // A blank immutable PendingIntent is enough, since the test only checks that the host
            // started it for a result.
            buy.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            return buy;
        }
    }

    @Test
    public void listedProductIsPricedAndBoughtThroughGooglePlay() throws Exception {
        // Binding to com.android.vending/billing now yields ListingService. Because it lives in
        // this process, Stub.asInterface finds it through queryLocalInterface.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "billing"), new ListingService());
        PayGoogleImpl pay = new PayGoogleImpl();
        pay.init(host, true);
        // Lets the service connection callback run before loading, so the bound service is in
        // place.
        shadowOf(Looper.getMainLooper()).idle();
        pay.loadGoogleId(7);
        assertTrue(AppTest.waitFor(() -> shadowOf(host).getLastIntentSenderRequest() != null));
        assertEquals(1001, shadowOf(host).getLastIntentSenderRequest().requestCode);
        // The listed price is stored in shared preferences under PAY_VALUE.
        assertEquals("$1", SPUtils.getString("PAY_VALUE", null));

        List<Integer> answers = new ArrayList<>();
        // A cancelled result for request code 1001 reaches this callback with code 1.
        GooglePayUtil.getInstance().pay(host, "7", "payload", (code, payTime) -> answers.add(code));
        pay.onActivityResult(1001, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(1), answers);

        pay.onDestroy();
        // After onDestroy, googlePay must start nothing: the last intent-sender request is still
        // the very same object.
        ShadowActivity.IntentSenderRequest last = shadowOf(host).getLastIntentSenderRequest();
        pay.googlePay("7", "payload");
        assertSame(last, shadowOf(host).getLastIntentSenderRequest());
    }
}
