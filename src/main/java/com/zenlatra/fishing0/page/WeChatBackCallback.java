/*
 * Created enabled, so once registered it takes every back press from the dispatcher. It reads the
 * activity's webView at press time, so that field must be set before the first press.
 */
package com.zenlatra.fishing0.page;

import androidx.activity.OnBackPressedCallback;

// Back goes back in the page, else closes the app
public class WeChatBackCallback extends OnBackPressedCallback {

    public final WebViewActivity activity;

    public WeChatBackCallback(WebViewActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
