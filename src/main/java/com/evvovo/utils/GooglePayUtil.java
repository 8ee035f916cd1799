/*
 * Wraps Google Play's in-app billing service, API version 3, behind a singleton. init binds the
 * service through the application context. Until onServiceConnected runs, the queries and pay fall
 * back to the unavailable bundle. pay launches the purchase screen from the caller's activity, and
 * that activity must pass its onActivityResult to handleActivityResult, which reports the outcome
 * to the listener that pay saved.
 */
package com.evvovo.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.*;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.evvovo.common.utils.LogUtils;

/**
 * The app's billing client: it binds Google Play's in-app billing service and speaks to it through
 * IInAppBillingService. While no service is bound every answer is billing unavailable (3).
 */
public class GooglePayUtil
{
    private static final String TAG = "GooglePayUtil";
    /**
     * Request code for the purchase screen. handleActivityResult ignores any other code.
     */
    public static final int REQUEST_CODE = 1001;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_ERROR = 6;
    private static final GooglePayUtil INSTANCE = new GooglePayUtil();

    /**
     * Set and cleared by the connection callbacks. While it is null, getSkuDetails and
     * getBuyIntent return unavailable().
     */
    private IInAppBillingService mService;
    private String mPackageName;
    /**
     * Only the listener of the latest pay is kept, so an earlier pay that is still waiting loses
     * its answer.
     */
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
        void onStatus(int responseCode, long payTime);
    }

    public static GooglePayUtil getInstance()
    {
        return INSTANCE;
    }

    public void init(Activity activity)
    {
        mPackageName = activity.getPackageName();
        // Binds by the billing service's action, restricted to the Play Store package so that only
        // its service matches.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // The application context keeps the binding alive past the activity passed in. The service
        // arrives later through mConnection.
        activity.getApplicationContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    public Bundle getSkuDetails(Bundle querySkus)
    {
        try
        {
            if (mService != null)
                return mService.getSkuDetails(3, mPackageName, "inapp", querySkus);
        }
        catch (RemoteException e)
        {
            LogUtils.e(TAG, e.toString());
        }
        return unavailable();
    }

    public Bundle getBuyIntent(String sku)
    {
        // Purchases started from here carry no developer payload.
        return getBuyIntent(sku, null);
    }

    private Bundle getBuyIntent(String sku, String payload)
    {
        try
        {
            if (mService != null)
                return mService.getBuyIntent(3, mPackageName, sku, "inapp", payload);
        }
        catch (RemoteException e)
        {
            LogUtils.e(TAG, e.toString());
        }
        return unavailable();
    }

    /**
     * The purchase screen's answer comes back through handleActivityResult, a refusal at once.
     */
    public void pay(Activity activity, String productId, String payload, GooglePayListener listener)
    {
        mListener = listener;
        Bundle bundle = getBuyIntent(productId, payload);
        // A missing BUY_INTENT falls through to the immediate answer below. This happens with the
        // unavailable bundle or a refused request.
        PendingIntent buyIntent = bundle.getParcelable("BUY_INTENT");
        try
        {
            if (buyIntent != null)
            {
                activity.startIntentSenderForResult(buyIntent.getIntentSender(), REQUEST_CODE, new Intent(), 0, 0, 0);
                return;
            }
        }
        catch (IntentSender.SendIntentException e)
        {
            LogUtils.e(TAG, e.toString());
        }
        int responseCode = bundle.getInt("RESPONSE_CODE");
        // A code of 0 without a launched screen still counts as failure and is reported as 6. For
        // example, a send failure on a bundle whose code is 0 gives 6, and an unbound service
        // gives 3. Pay time is 0 for every immediate answer.
        listener.onStatus(responseCode == 0 ? RESULT_ERROR : responseCode, 0);
    }

    /**
     * Hands the purchase screen's answer to the listener of the last pay, with the time a paid
     * answer came; a screen closed without an answer counts as cancelled.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode != REQUEST_CODE || mListener == null)
            return;
        // The code is read only for RESULT_OK with data. Otherwise, or when the RESPONSE_CODE
        // extra is missing, the code is 1.
        int responseCode = resultCode == Activity.RESULT_OK && data != null
                ? data.getIntExtra("RESPONSE_CODE", RESULT_USER_CANCELED) : RESULT_USER_CANCELED;
        // Only response 0 stamps the current time. For example, RESULT_CANCELED reports (1, 0).
        mListener.onStatus(responseCode, responseCode == 0 ? System.currentTimeMillis() : 0);
    }

    private static Bundle unavailable()
    {
        // A fresh bundle is made each time and holds only RESPONSE_CODE, so BUY_INTENT is absent.
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 3);
        return bundle;
    }
}
