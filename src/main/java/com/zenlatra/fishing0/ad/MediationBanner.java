/*
 * Loads one express banner ad through TTAdSdk and places its view into a FrameLayout the caller
 * supplies. loadBanner stores the container in a field, builds an ad slot and requests a banner.
 * The load callback keeps the first returned ad in expressAd, attaches interaction and dislike
 * listeners, then swaps the ad view into the container. The container field is shared with the
 * dislike callback, which empties it when the user dismisses the banner.
 */
package com.zenlatra.fishing0.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class MediationBanner {

    /**
     * Same tag string as TTAdManagerHolder, so a logcat filter on it shows banner messages and SDK
     * start messages together.
     */
    private static final String TAG = "TTAdManagerHolder";

    public TTNativeExpressAd expressAd;
    public ViewGroup container;

    /**
     * Returns at once and the result arrives later on the listener. Each call replaces container
     * and, on a successful load, expressAd.
     */
    public final void loadBanner(Activity activity, FrameLayout con) {
        container = con;
        String id = "YOUR_BANNER_CODE_ID";
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id)
                .setImageAcceptedSize(UIUtils.dp2px(activity, 320f), UIUtils.dp2px(activity, 150f))
                .build();
        TTAdManager adManager = TTAdSdk.getAdManager();
        TTAdNative adNative = adManager.createAdNative(activity);

        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "banner load fail: errCode: " + code + ", errMsg: " + message);
            }

            //广告的原始信息回调
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list ends the load with only a log line and leaves the container
                // unchanged.
                if (ads == null || ads.size() <= 0) {
                    Log.d(TAG, "banner load success, but list is null");
                    return;
                }

                Log.d(TAG, "banner load success");

                // Only the first ad is used; any others in the list are ignored.
                expressAd = ads.get(0);
                if (expressAd == null) {
                    Log.d(TAG, "请先加载广告或等待广告加载完毕后再展示广告");
                    return;
                }

                //设置广告互动监听回调
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "banner clicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "banner showed");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {

                    }
                });

                //设置 DislikeDialog，通过 DislikeDialog 让用户可以选择不喜欢的原因
                expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // The banner is taken off screen before the dislike event is reported.
                        if (container != null)
                            container.removeAllViews();
                        //上报 dislike 事件
                        expressAd.uploadDislikeEvent("mediation_dislike_event");

                        Log.d(TAG, "banner closed");
                    }

                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });

                //获取广告视图信息
                View bannerView = expressAd.getExpressAdView();
                //设置广告视图布局容器
                if (bannerView != null && container != null) {
                    // Clearing first keeps a single banner in the container when loadBanner runs
                    // again with the same layout.
                    container.removeAllViews();
                    container.addView(bannerView);
                }
            }
        });
    }
}
