/*
 * Initializes and starts TTAdSdk once per process, using two static flags, and requires init
 * before start. init configures the SDK with mediation on and the app name taken from resources.
 * start then launches the SDK and forwards success to an optional callback.
 */
package com.zenlatra.fishing0.ad;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zenlatra.fishing0.R;

public class TTAdManagerHolder {

    private static final String TAG = "TTAdManagerHolder";

    public static boolean initialized = false;
    public static boolean started = false;

    public static void init(Context ctx, String id) {
        if (!initialized) {
            TTAdSdk.init(ctx,
                    new TTAdConfig.Builder()
                            .appId(id)
                            .appName(ctx.getString(R.string.app_name))
                            .debug(false)
                            .useMediation(true)
                            .build()
            );

            initialized = true;
        }
    }

    /**
     * Returns silently before init or once started. started is set right after the start request,
     * and the fail callback clears it so a later call can try again.
     */
    public static void start(InitCallBack callback) {
        if (!initialized) return;
        if (started) return;

        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Log.i(TAG, "success: " + TTAdSdk.isSdkReady());
                if (callback != null) callback.success();
            }

            @Override
            public void fail(int code, String msg) {
                started = false;
                Log.i(TAG, "fail:  code = " + code + " msg = " + msg);
            }
        });

        started = true;
    }

    public interface InitCallBack {
        void success();
    }
}
