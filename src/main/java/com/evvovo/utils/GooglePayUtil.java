package com.evvovo.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.evvovo.common.utils.LogUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's billing client: it binds Google Play's in-app billing service and speaks to it through
 * IInAppBillingService. While no service is bound every answer is billing unavailable.
 */
public class GooglePayUtil
{
    private static final String TAG = "GooglePayUtil";
    private static final int API_VERSION = 3;
    private static final int REQUEST_CODE = 1001;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ERROR = 6;
    private static final GooglePayUtil INSTANCE = new GooglePayUtil();

    private IInAppBillingService mService;
    private String mPackageName;
    private GooglePayListener mListener;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            mService = IInAppBillingService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            mService = null;
        }
    };

    public interface GooglePayListener
    {
        /**
         * payTime is the purchase's time, 0 unless responseCode is 0.
         */
        void onStatus(int responseCode, long payTime);
    }

    public static GooglePayUtil getInstance()
    {
        return INSTANCE;
    }

    public void init(Activity activity)
    {
        mPackageName = activity.getPackageName();
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        activity.getApplicationContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    public Bundle getSkuDetails(Bundle querySkus)
    {
        try
        {
            if (mService != null)
                return mService.getSkuDetails(API_VERSION, mPackageName, "inapp", querySkus);
        }
        catch (RemoteException e)
        {
            LogUtils.e(TAG, e.toString());
        }
        return status(RESULT_BILLING_UNAVAILABLE);
    }

    public Bundle getBuyIntent(String sku)
    {
        return getBuyIntent(sku, null);
    }

    private Bundle getBuyIntent(String sku, String payload)
    {
        try
        {
            if (mService != null)
                return mService.getBuyIntent(API_VERSION, mPackageName, sku, "inapp", payload);
        }
        catch (RemoteException e)
        {
            LogUtils.e(TAG, e.toString());
        }
        return status(RESULT_BILLING_UNAVAILABLE);
    }

    /**
     * Opens the purchase screen; its result comes back through handleActivityResult. A refusal
     * goes to the listener at once.
     */
    public void pay(Activity activity, String productId, String payload, GooglePayListener listener)
    {
        mListener = listener;
        Bundle bundle = getBuyIntent(productId, payload);
        int responseCode = bundle.getInt("RESPONSE_CODE");
        try
        {
            if (responseCode == 0)
            {
                PendingIntent buyIntent = bundle.getParcelable("BUY_INTENT");
                activity.startIntentSenderForResult(buyIntent.getIntentSender(), REQUEST_CODE,
                        new Intent(), 0, 0, 0);
                return;
            }
        }
        catch (IntentSender.SendIntentException e)
        {
            responseCode = RESULT_ERROR;
        }
        listener.onStatus(responseCode, 0);
    }

    /**
     * Hands the purchase screen's answer to the listener of the last pay; a screen closed without
     * an answer counts as cancelled, a paid answer without its purchase data as an error.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode != REQUEST_CODE || mListener == null)
            return;
        int responseCode = resultCode == Activity.RESULT_OK && data != null
                ? data.getIntExtra("RESPONSE_CODE", RESULT_ERROR) : RESULT_USER_CANCELED;
        long payTime = 0;
        if (responseCode == 0)
        {
            try
            {
                payTime = new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA")).getLong("purchaseTime");
            }
            catch (JSONException | NullPointerException e)
            {
                responseCode = RESULT_ERROR;
            }
        }
        mListener.onStatus(responseCode, payTime);
    }

    private static Bundle status(int responseCode)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", responseCode);
        return bundle;
    }
}
