// Stand-in for the ad SDK (not served here; an ad service is not rebuilt): called members only.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdSdk {

    static TTAdConfig config;
    static boolean ready;

    /**
     * Only stores the config in this stub, whereas the SDK's init also prepares the SDK itself.
     */
    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    // Succeeds once init has given an app id; answers later, on the main looper
    public static void start(Callback callback) {
        post(() -> {
            ready = config != null && !TextUtils.isEmpty(config.appId);
            if (ready) callback.success();
            else callback.fail(4000, "init with an app id first");
        });
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }
}
