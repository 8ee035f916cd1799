/*
 * Reports a payment status code as an analytics event: status 1, for example, logs
 * google_pay_status_1.
 */
package com.evvovo.feature.pay;

import com.evvovo.feature.analysis.AnalyticsManager;

import org.evvovo.common.utils.AppUtils;

public class PayEventManager
{
    public static void subscribeStatus(int status)
    {
        AnalyticsManager.getInstance().onEvent(AppUtils.getContext(), "google_pay_status_" + status);
    }
}
