// Stand-in for the ad SDK (not served here; an ad service is not rebuilt): called members only.
// A shown video closes at once; the reward is valid only for a slot with a user id.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

public class TTRewardVideoAd {

    private final String userId;
    private final MediationAdEcpmInfo ecpm;
    private RewardAdInteractionListener listener;

    /**
     * The ecpm is fixed at "0" and the request id is random, whereas the SDK takes both from the
     * ad it served.
     */
    TTRewardVideoAd(String userId, String requestId) {
        this.userId = userId;
        ecpm = new MediationAdEcpmInfo(requestId, "0");
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public MediationRewardManager getMediationManager() {
        return () -> ecpm;
    }

    public void showRewardVideoAd(Activity activity) {
        TTAdSdk.post(listener::onAdShow);
        TTAdSdk.post(() -> {
            Bundle extra = new Bundle();
            boolean valid = !TextUtils.isEmpty(userId);
            if (valid) {
                extra.putString("reward_extra_key_reward_name", "coin");
                extra.putInt("reward_extra_key_reward_amount", 1);
            } else {
                extra.putInt("reward_extra_key_error_code", 60007);
                extra.putString("reward_extra_key_error_msg", "no user id");
            }
            listener.onRewardArrived(valid, 0, extra);
        });
        TTAdSdk.post(listener::onAdClose);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdClose();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
    }
}
