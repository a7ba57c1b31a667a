/*
 * Wraps the ad SDK's full-screen video ad. loadAd asks the SDK for an ad with the given code id.
 * On success it keeps the ad, hooks the ad's close event and then tells the listener the ad
 * loaded. showAd shows whatever ad the last successful load kept. A failed load passes the SDK's
 * code and message to the listener and leaves any earlier ad in place.
 */
package com.zenlatra.fishing0.ad;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * Loads one full-screen video ad (the interstitial) and shows it when asked.
 */
public class MediationInterstitial {

    /**
     * Set only in the load callback, so it stays null until a load succeeds; each later success
     * replaces it.
     */
    public TTFullScreenVideoAd ad;
    public InterstitialAdListener listener;

    public final void loadAd(Activity ctx, String codeId, InterstitialAdListener listener) {
        this.listener = listener;

        AdSlot slot = new AdSlot.Builder()
                .setCodeId(codeId)
                .build();

        TTAdSdk.getAdManager()
                .createAdNative(ctx)
                .loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.e("APP", "interstitial loading error: " + code + ", msg: " + message);
                        listener.onAdFailed(code, message);
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd loaded) {
                        ad = loaded;
                        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                            }

                            @Override
                            public void onAdClose() {
                                listener.onAdClose();
                            }
                        });
                        // onAdLoad is called after the close hook is attached, so a listener that
                        // shows the ad at once still hears its close.
                        listener.onAdLoad();
                    }
                });
    }

    /**
     * Does nothing if no ad has loaded.
     */
    public final void showAd(Activity activity) {
        if (ad != null) {
            ad.showFullScreenVideoAd(activity);
        }
    }

    public interface InterstitialAdListener {
        void onAdLoad();

        void onAdFailed(int errorCode, String errorMessage);

        void onAdClose();
    }
}
