/*
 * Contract for a payment flow bound to one activity: init first, then loadGoogleId, forward
 * activity results, and call onDestroy at the end.
 */
package com.evvovo.google.pay;

import android.app.Activity;
import android.content.Intent;

public interface IGooglePay
{
    /**
     * 初始化
     */
    void init(Activity activity, boolean isMain);

    /**
     * 加载谷歌ID
     */
    void loadGoogleId(int num);

    /**
     * 谷歌支付回调
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 销毁
     */
    void onDestroy();
}
