// Stand-in for the ad SDK (not served here; an ad service is not rebuilt): called members only.
// An ad's view is a coloured placeholder, its express size in dp; a click on it picks the dislike.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTNativeAd {

    View view;
    TTAdDislike.DislikeInteractionCallback dislike;

    TTNativeAd(Context context, AdSlot slot, int color) {
        TextView text = new TextView(context);
        text.setText("AD");
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(color);
        float scale = slot.dp ? context.getResources().getDisplayMetrics().density : 1;
        text.setMinimumWidth((int) (slot.width * scale));
        text.setMinimumHeight((int) (slot.height * scale));
        text.setOnClickListener(v -> {
            if (dislike != null) dislike.onSelected(0, "not interested", false);
        });
        view = text;
    }

    /**
     * The activity is unused here, whereas the SDK shows its own dislike dialog; in this stub the
     * constructor's click listener stands in for that dialog.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = callback;
    }

    public void destroy() {
        view = null;
    }

    public interface ExpressRenderListener {
        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
