// Stand-in for the ad SDK (not served here; an ad service is not rebuilt): called members only.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class TTNativeExpressAd extends TTNativeAd {

    TTNativeExpressAd(Context context, AdSlot slot, int color) {
        super(context, slot, color);
    }

    // The stand-in reports no shows or clicks
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
    }

    /**
     * Only logs the event, whereas the SDK reports it to its server.
     */
    public void uploadDislikeEvent(String event) {
        Log.d("TTNativeExpressAd", "event " + event);
    }

    public View getExpressAdView() {
        return view;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
