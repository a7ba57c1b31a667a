/*
 * Requests one feed ad sized to the screen width, renders it and reports to the caller through
 * LoadAdListener. loadAd stores the listener, computes a width in density-independent units and
 * asks TTAdSdk for a feed ad. The load callback keeps the first ad in the ad field and, when the
 * ad has a view, wires download, video, render and dislike listeners before calling render. A
 * successful render triggers onAdLoad. A dislike choice triggers onAdClose and then destroyAd,
 * which acts on the same shared ad field.
 */
package com.zenlatra.fishing0.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.List;

public class MediationFeed {

    public TTFeedAd ad;
    public LoadAdListener listener;

    /**
     * Runs asynchronously. Load errors are only logged, so the listener hears nothing when no ad
     * arrives.
     */
    public final void loadAd(Activity ctx, String feedId, LoadAdListener listener) {
        this.listener = listener;

        // 屏幕宽度（像素）
        int width = ctx.getResources().getDisplayMetrics().widthPixels;
        // 屏幕密度
        float density = ctx.getResources().getDisplayMetrics().density;
        // Guards the division below against a zero or negative density by treating the screen as
        // one pixel per unit.
        if (density <= 0) density = 1;

        // Converts pixels to a density-independent width. For example, 1080 pixels at density 3.0
        // gives 360 + 0.5 = 360.5.
        float adWidth = (width / density) + 0.5f;

        // Height is fixed at 200, and exactly one ad is requested, which matches the single
        // ads.get(0) taken later.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(feedId)
                .setExpressViewAcceptedSize(adWidth, 200f)
                .setAdCount(1)
                .build();

        TTAdSdk.getAdManager()
                .createAdNative(ctx)
                .loadFeedAd(slot, new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int err, String errMsg) {
                        Log.e("APP", "feed ad loading error: " + err + ", msg: " + errMsg);
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> ads) {
                        if (ads == null || ads.size() <= 0) {
                            return;
                        }
                        // A later load overwrites this field, so destroyAd always acts on the most
                        // recently loaded ad.
                        ad = ads.get(0);
                        if (ad == null) return;

                        View adView = ad.getAdView();
                        // Listeners are attached only when the ad provides a view, but render
                        // below is called either way.
                        if (adView != null) {
                            ad.setCanInterruptVideoPlay(true);

                            ad.setActivityForDownloadApp(ctx);

                            ad.setDownloadListener(new TTAppDownloadListener() {

                                // This per-listener flag makes only the first paused download
                                // re-attach the activity; later pauses return early.
                                private boolean isBundleShow = false;

                                @Override
                                public void onIdle() {
                                }

                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {
                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                    if (isBundleShow) return;
                                    isBundleShow = true;
                                    ad.setActivityForDownloadApp(ctx);
                                }
                            });

                            ad.setVideoAdListener(new TTFeedAd.VideoAdListener() {

                                @Override
                                public void onVideoAdStartPlay(TTNativeAd nativeAd) {
                                }

                                @Override
                                public void onVideoAdPaused(TTNativeAd nativeAd) {
                                }

                                @Override
                                public void onVideoAdContinuePlay(TTNativeAd nativeAd) {
                                }

                                @Override
                                public void onProgressUpdate(long current, long duration) {

                                }

                                @Override
                                public void onVideoError(int errorCode, int extraCode) {
                                }

                                @Override
                                public void onVideoAdComplete(TTNativeAd nativeAd) {
                                }
                            });

                            ad.setExpressRenderListener(new TTNativeAd.ExpressRenderListener() {
                                @Override
                                public void onRenderFail(View view, String msg, int code) {

                                }

                                @Override
                                public void onRenderSuccess(View view, float width, float height) {
                                    // A successful render, not a successful load, is what fires
                                    // onAdLoad, so a failed render leaves the caller without a
                                    // callback.
                                    listener.onAdLoad();
                                }
                            });

                            ad.setDislikeCallback(ctx, new TTAdDislike.DislikeInteractionCallback() {

                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onSelected(int position, String value, boolean enforce) {
                                    // The caller is told of the close before the ad is destroyed.
                                    listener.onAdClose();
                                    //用户选择不喜欢原因后，移除广告展示
                                    destroyAd();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }

                        // Called after the render listener is registered, so the render outcome
                        // has a listener to report to.
                        ad.render();
                    }
                });
    }

    /**
     * Does nothing when no ad has loaded. The field keeps its reference after destroy.
     */
    public final void destroyAd() {
        if (ad != null) {
            ad.destroy();
        }
    }

    /**
     * Callbacks that loadAd drives: onAdLoad after a successful render, and onAdClose after a
     * dislike choice.
     */
    public interface LoadAdListener {
        void onAdLoad();

        void onAdShow(View feedView);

        void onAdClose();
    }
}
