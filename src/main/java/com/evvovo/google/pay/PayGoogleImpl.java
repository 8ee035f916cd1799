/*
 * Starts a Google purchase for a single numeric item. init stores the activity and the
 * GooglePayUtil singleton. loadGoogleId queries the product details on a new thread, then switches
 * back to the UI thread for handleGooglePay, which saves the price and launches the buy screen.
 * The purchase result returns through onActivityResult, which forwards it to GooglePayUtil.
 * googlePayUtil is only set by init, so loadGoogleId and googlePay need init to run first.
 */
package com.evvovo.google.pay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.evvovo.feature.pay.PayEventManager;
import com.evvovo.utils.GooglePayUtil;
import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;

import org.evvovo.common.utils.SPUtils;
import org.evvovo.common.utils.SchedulerUtils;
import org.evvovo.common.utils.ToastUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现Google支付
 */
public class PayGoogleImpl implements IGooglePay
{
    private static final String TAG = "PayGoogle";

    private boolean isVip;
    private Activity activity;
    private GooglePayUtil googlePayUtil;

    /**
     * 初始化支付
     */
    @Override
    public void init(Activity activity, boolean isMain)
    {
        this.activity = activity;
        this.isVip = isMain;
        googlePayUtil = GooglePayUtil.getInstance();
        googlePayUtil.init(activity);
    }


    @Override
    public void loadGoogleId(final int item)
    {
        // The details lookup runs off the UI thread. handleGooglePay, which starts an activity and
        // shows toasts, is posted back to the UI thread.
        SchedulerUtils.runOnNewThread(new Runnable() {
            @Override
            public void run()
            {
                final ArrayList<String> productList = new ArrayList<>();
                // The item number becomes the only product ID, in decimal text, so 3 is sent as
                // "3".
                productList.add(String.valueOf(item));
                final Bundle querySkus = new Bundle();
                querySkus.putStringArrayList("ITEM_ID_LIST", productList);
                final Bundle skuDetails = googlePayUtil.getSkuDetails(querySkus);
                SchedulerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        handleGooglePay(skuDetails);
                    }
                });
            }
        });

    }


    private void handleGooglePay(Bundle skuDetails)
    {
        // Bundle.getInt gives 0 for a missing key, so a bundle without this key follows the
        // success branch.
        int response = skuDetails.getInt("RESPONSE_CODE");
        //调起支付页面
        if (response == 0)
        {
            ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
            // Each entry is a JSON string. Every entry is handled on its own, so one bad entry
            // does not stop the rest.
            for (String thisResponse : responseList)
            {
                // get the sku
                try
                {
                    JSONObject object = new JSONObject(thisResponse);

                    // An entry without productId launches nothing, but it still reaches the status
                    // post below.
                    if (object.has("productId"))
                    {
                        String sku = object.getString("productId");
                        String price = object.getString("price");
                        // The price string is stored through SPUtils under PAY_VALUE before the
                        // buy screen opens.
                        SPUtils.put("PAY_VALUE", price);
                        // 跳转到Gooble支付页面
                        Bundle bundle = googlePayUtil.getBuyIntent(sku);
                        PendingIntent buyIntent = bundle.getParcelable("BUY_INTENT");
                        // The request code marks the purchase result, which reaches GooglePayUtil
                        // through onActivityResult.
                        activity.startIntentSenderForResult(buyIntent.getIntentSender(),
                                GooglePayUtil.REQUEST_CODE, new Intent(), 0, 0, 0);
                    }

                    // This is posted once per entry that parsed, whether or not a purchase was
                    // launched. A JSONException thrown earlier skips it for that entry.
                    RxBus.get().post("EVENT_GOOGLE_PAY_STATUS", true);
                }
                catch (JSONException e)
                {
                    // A parse or launch failure is only printed, and the loop goes on to the next
                    // entry.
                    e.printStackTrace();
                }
                catch (IntentSender.SendIntentException e)
                {
                    e.printStackTrace();
                }
            }
            System.out.println(responseList);
        }
        else
        {
            //不支持Google支付
            RxBus.get().post("EVENT_GOOGLE_PAY_STATUS", true);
            ToastUtils.showShort("google service is unavailable");
            // Hands the non-zero response code to PayEventManager after the toast.
            PayEventManager.subscribeStatus(response);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results that arrive before init are dropped here.
        if (googlePayUtil != null)
            googlePayUtil.handleActivityResult(requestCode, resultCode, data);
    }


    /**
     * A direct purchase path that takes the product ID and payload itself. It does nothing while
     * no activity is held, which covers before init and after onDestroy.
     */
    public void googlePay(String productId, String payload)
    {
        if (activity != null)
            googlePayUtil.pay(activity, productId, payload, new GooglePayUtil.GooglePayListener() {
                @Override
                public void onStatus(int responseCode, long payTime) {
                }
            });
    }

    @Override
    public void onDestroy() {
        // Only the activity is cleared. googlePayUtil is kept, so onActivityResult still forwards
        // results after this call.
        activity = null;
    }

}
