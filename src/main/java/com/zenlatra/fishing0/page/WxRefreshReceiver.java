/*
 * On any broadcast it re-registers the app id on the static WeChat API held by WebViewActivity,
 * which must already be set.
 */
package com.zenlatra.fishing0.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// WeChat asks the apps to register again
public class WxRefreshReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WebViewActivity.wxApi.registerApp("WECHAT_APP_ID");
    }
}
