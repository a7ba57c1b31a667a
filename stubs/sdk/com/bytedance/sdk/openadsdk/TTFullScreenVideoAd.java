// Stand-in for the ad SDK (not served here; an ad service is not rebuilt): called members only.
// A shown video closes at once.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {

    private FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the activity and shows nothing, whereas the SDK plays a video.
     */
    public void showFullScreenVideoAd(Activity activity) {
        TTAdSdk.post(listener::onAdShow);
        TTAdSdk.post(listener::onAdClose);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdClose();
    }
}
