// Stand-in for the ad SDK (not served here; an ad service is not rebuilt): called members only.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class TTFeedAd extends TTNativeAd {

    private ExpressRenderListener renderListener;

    TTFeedAd(Context context, AdSlot slot, int color) {
        super(context, slot, color);
    }

    public View getAdView() {
        return view;
    }

    /**
     * This setter and the three below do nothing here, whereas the SDK's feed ad uses them, so no
     * video or download callbacks ever arrive.
     */
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    public void setActivityForDownloadApp(Activity activity) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setVideoAdListener(VideoAdListener listener) {
    }

    public void setExpressRenderListener(ExpressRenderListener listener) {
        renderListener = listener;
    }

    public void render() {
        TTAdSdk.post(() -> {
            if (renderListener != null && view != null) renderListener.onRenderSuccess(view, view.getMinimumWidth(), view.getMinimumHeight());
        });
    }

    public interface VideoAdListener {
        void onVideoAdStartPlay(TTNativeAd ad);

        void onVideoAdPaused(TTNativeAd ad);

        void onVideoAdContinuePlay(TTNativeAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdComplete(TTNativeAd ad);
    }
}
