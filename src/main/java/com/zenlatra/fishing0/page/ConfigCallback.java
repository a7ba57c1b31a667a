/*
 * OkHttp callback for the config request. On OkHttp's thread it parses the JSON body into a
 * ConfigBean. Then, on the UI thread, it stores the bean on the activity, creates the three ad
 * helpers and starts the ad SDK. A failed request or a bad body is only logged, and in that case
 * no ad helpers are made.
 */
package com.zenlatra.fishing0.page;

import android.util.Log;

import com.zenlatra.fishing0.ad.MediationFeed;
import com.zenlatra.fishing0.ad.MediationInterstitial;
import com.zenlatra.fishing0.ad.MediationReward;
import com.zenlatra.fishing0.ad.TTAdManagerHolder;
import com.zenlatra.fishing0.bean.ConfigBean;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Takes the ad ids from config.php, then makes the ads and starts the ad SDK.
 */
public class ConfigCallback implements Callback {

    public final WebViewActivity activity;

    public ConfigCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.w("ConfigCallback", "config failed: " + e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ConfigBean bean = new ConfigBean();
        try {
            // optString yields an empty id for a missing key, so only an unreadable body or one
            // that is not a JSON object ends in the catch.
            JSONObject json = new JSONObject(response.body().string());
            bean.insert_ad = json.optString("insert_ad");
            bean.reward_ad = json.optString("reward_ad");
            bean.feed_ad = json.optString("feed_ad");
        } catch (Exception e) {
            Log.w("ConfigCallback", "bad config: " + e);
            return;
        }
        // Activity fields and SDK start run on the UI thread. interstitialAd is set last of the
        // three helpers, so a non-null value means the config and all helpers are in place.
        activity.runOnUiThread(() -> {
            activity.config = bean;
            activity.feedAd = new MediationFeed();
            activity.rewardAd = new MediationReward();
            activity.interstitialAd = new MediationInterstitial();
            TTAdManagerHolder.init(activity, "TT_APP_ID");
            TTAdManagerHolder.start(null);
        });
    }
}
