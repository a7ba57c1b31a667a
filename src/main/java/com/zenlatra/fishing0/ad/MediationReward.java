/*
 * Wraps the ad SDK's reward video ad in the same way as the interstitial. loadAd sends the code id
 * together with the user id and keeps the loaded ad. It then attaches an interaction listener that
 * forwards show, reward and close events, and only after that calls onAdLoad. showAd plays the
 * kept ad. On a load error the SDK's code and message are only logged, and the listener gets a
 * bare onAdFailed.
 */
package com.zenlatra.fishing0.ad;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * Loads one reward video ad for a user and shows it when asked. The listener hears the show, the
 * reward check and the close.
 */
public class MediationReward {

    /**
     * Public so callers and tests can read the ad's data or clear it; null until the first
     * successful load.
     */
    public TTRewardVideoAd rewardVideoAd;
    public LoadAdListener listener;

    public final void loadAd(Activity ctx, String codeId, String userId, LoadAdListener listener) {
        this.listener = listener;

        // The user id goes with the request, so the reward can be checked for that user.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setUserID(userId)
                .build();

        TTAdSdk.getAdManager()
                .createAdNative(ctx)
                .loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.e("APP", "reward ad loading error: " + code + ", msg: " + message);
                        listener.onAdFailed();
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        rewardVideoAd = ad;
                        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                listener.onAdShow();
                            }

                            @Override
                            public void onAdClose() {
                                listener.onAdClose();
                            }

                            @Override
                            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                                // The reward type is dropped; the listener receives only the
                                // validity flag and the extra bundle from the SDK.
                                listener.onRewardVerify(isRewardValid, extraInfo);
                            }
                        });
                        // Signalled after the interaction listener is attached, so show events
                        // from an immediate showAd still reach the listener.
                        listener.onAdLoad();
                    }
                });
    }

    /**
     * Does nothing if no ad has loaded.
     */
    public final void showAd(Activity activity) {
        if (rewardVideoAd != null) {
            rewardVideoAd.showRewardVideoAd(activity);
        }
    }

    public interface LoadAdListener {
        void onAdLoad();

        void onAdFailed();

        void onRewardVerify(boolean rewardVerify, Bundle bundle);

        void onAdShow();

        void onAdClose();
    }
}
