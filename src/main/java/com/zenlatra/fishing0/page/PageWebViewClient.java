/*
 * Decides each navigation: http and https load inside the WebView, while any other scheme becomes
 * an ACTION_VIEW intent for whichever app claims it.
 */
package com.zenlatra.fishing0.page;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web pages stay in the WebView; other schemes go to the app that handles them.
 */
public class PageWebViewClient extends WebViewClient {

    public final Activity activity;

    public PageWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String scheme = request.getUrl().getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
        // Returns true even when no app resolves the intent, so the WebView never loads that url
        // itself; the tap then does nothing.
        return true;
    }
}
