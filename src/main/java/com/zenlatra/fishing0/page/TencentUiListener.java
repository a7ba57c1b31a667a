/*
 * Listener for the Tencent SDK's UI calls that only logs completion, error code and message, or
 * cancel under one tag; no result goes back to the app.
 */
package com.zenlatra.fishing0.page;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class TencentUiListener implements IUiListener {

    private static final String TAG = "TencentUiListener";

    @Override
    public void onComplete(Object response) {
        Log.i(TAG, "onComplete: " + response);
    }

    @Override
    public void onError(UiError error) {
        Log.i(TAG, "onError: " + error.errorCode + " " + error.errorMessage);
    }

    @Override
    public void onCancel() {
        Log.i(TAG, "onCancel");
    }
}
