// Stand-in for the ad SDK (not served here; an ad service is not rebuilt): called members only.
// Loads answer on the main looper: an error before TTAdSdk.start succeeded or for an empty code id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class TTAdNative {

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        load(slot, listener, () -> listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot, Color.rgb(30, 90, 200)))));
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        load(slot, listener, () -> listener.onFeedAdLoad(Collections.singletonList(new TTFeedAd(context, slot, Color.rgb(20, 140, 60)))));
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        load(slot, listener, () -> listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd()));
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        load(slot, listener, () -> listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot.userId, UUID.randomUUID().toString())));
    }

    /**
     * Makes no network request, unlike the SDK, which fetches ads from its servers; every
     * successful load gives one placeholder ad.
     */
    private void load(AdSlot slot, ErrorListener listener, Runnable loaded) {
        TTAdSdk.post(() -> {
            if (!TTAdSdk.isSdkReady()) listener.onError(40000, "ad sdk not started");
            else if (TextUtils.isEmpty(slot.codeId)) listener.onError(40006, "empty code id");
            else loaded.run();
        });
    }

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener extends ErrorListener {
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }
}
