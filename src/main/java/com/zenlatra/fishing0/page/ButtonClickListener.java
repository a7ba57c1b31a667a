/*
 * One instance is made per privacy dialog button, and which picks its action. Both actions close
 * the dialog first.
 */
package com.zenlatra.fishing0.page;

import android.content.Context;
import android.view.View;

/**
 * The privacy dialog's buttons: 0 declines and closes the app, 1 agrees and starts the SDKs.
 */
public class ButtonClickListener implements View.OnClickListener {

    public final WebViewActivity activity;
    public final int which;

    public ButtonClickListener(WebViewActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onClick(View v) {
        activity.privacyDialog.dismiss();
        if (which == 0) {
            activity.finish();
            return;
        }
        // The agreement is stored under firstOpen in tang_sp, so it survives restarts; it is
        // written before the SDKs start.
        activity.getSharedPreferences("tang_sp", Context.MODE_PRIVATE).edit().putBoolean("firstOpen", false).apply();
        activity.initSdks();
    }
}
