/*
 * Robolectric tests of the ad flow as the page drives it. Each test agrees to the privacy dialog
 * and calls the Js2Android bridge. It then waits for the javascript: URL the activity loads back,
 * the back-end's records or log lines. Static SDK flags are reset at the end so other tests start
 * clean.
 */
package com.zenlatra.fishing0;

import static org.junit.Assert.*;

import android.widget.FrameLayout;

import com.zenlatra.fishing0.ad.MediationBanner;
import com.zenlatra.fishing0.ad.TTAdManagerHolder;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

public class AdTest extends AppTestBase {

    @Test
    public void interstitialShowsThenClosesOrFails() {
        agreed();
        js().show_insert();
        // One main-looper task is enough for insert_show to load; await then idles the looper
        // until the close callback arrives.
        step();
        assertEquals("javascript:insert_show();", lastUrl());
        await(() -> lastUrl().equals("javascript:insert_closed();"));
        // With the code id cleared, the next show is expected to end in insert_failed.
        activity.config.insert_ad = "";
        js().show_insert();
        await(() -> lastUrl().equals("javascript:insert_failed();"));
    }

    @Test
    public void rewardIsGivenOnlyWithAnOpenid() {
        agreed();
        js().save_openid("u1");
        js().show_reward();
        step();
        // The reward needs two looper tasks before reward_show appears.
        step();
        assertEquals("javascript:reward_show();", lastUrl());
        // A verified reward for the saved openid u1 must reach the back-end as rp3 u1 and close
        // the page with reward_closed(true,0).
        await(() -> records().contains("rp3 u1") && lastUrl().equals("javascript:reward_closed(true,0);"));
        // With the openid emptied, the close must report false, and the back-end must record
        // reward_fail with the ad's request id and code 60007.
        js().save_openid("");
        js().show_reward();
        await(() -> lastUrl().equals("javascript:reward_closed(false,0);"));
        String request = activity.rewardAd.rewardVideoAd.getMediationManager().getShowEcpm().getRequestId();
        await(() -> records().contains("reward_fail  " + request + " 60007"));
        js().show_reward();
        step();
        // Dropping the ad after one task must make the close report null, with a reward_fail
        // record whose id fields are empty.
        activity.rewardAd.rewardVideoAd = null;
        await(() -> lastUrl().equals("javascript:reward_closed(false,null);") && records().contains("reward_fail   60007"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void feedLoadsShowsAndCloses() {
        agreed();
        // The first show_feed only loads the ad, answering feedAdLoad(false); the second call
        // shows it. The xhdpi qualifier fixes the density the asserted pixel height depends on.
        js().show_feed(40);
        await(() -> "javascript:feedAdLoad(false);".equals(lastUrl()));
        js().show_feed(40);
        await(() -> activity.adContainer.getChildCount() == 1);
        assertEquals("javascript:feedAdLoad(true);", lastUrl());
        assertEquals(400, activity.adContainer.getChildAt(0).getMinimumHeight());
        js().close_feed();
        await(() -> activity.adContainer.getChildCount() == 0);
        // With a second argument the shown view's top ends up at 30.
        js().show_feed(40, 30);
        await(() -> "javascript:feedAdLoad(false);".equals(lastUrl()));
        js().show_feed(40, 30);
        await(() -> activity.adContainer.getChildCount() == 1 && activity.adContainer.getChildAt(0).getTop() == 30);
        // Clicking the shown feed view must remove it at once.
        activity.adContainer.getChildAt(0).performClick();
        assertEquals(0, activity.adContainer.getChildCount());
    }

    @Test
    public void bannerFillsReplacesAndClears() {
        agreed();
        FrameLayout frame = new FrameLayout(activity);
        new MediationBanner().loadBanner(activity, frame);
        await(() -> frame.getChildCount() == 1);
        MediationBanner banner = new MediationBanner();
        // A second banner into the same frame must replace the first, leaving one child that is
        // the new ad's view.
        banner.loadBanner(activity, frame);
        await(() -> banner.expressAd != null && frame.getChildAt(0) == banner.expressAd.getExpressAdView());
        assertEquals(1, frame.getChildCount());
        assertTrue(ShadowLog.getLogsForTag("TTNativeExpressAd").isEmpty());
        // Clicking the banner removes it and writes exactly one TTNativeExpressAd log line.
        frame.getChildAt(0).performClick();
        assertEquals(0, frame.getChildCount());
        assertEquals(1, ShadowLog.getLogsForTag("TTNativeExpressAd").size());
    }

    @Test
    public void adSdkStartsOnlyAfterInitAndRetriesAFailure() {
        launch();
        // Resets the holder's static flags: start before init must not set started.
        TTAdManagerHolder.initialized = TTAdManagerHolder.started = false;
        TTAdManagerHolder.start(null);
        assertFalse(TTAdManagerHolder.started);
        TTAdManagerHolder.init(activity, "");
        TTAdManagerHolder.start(null);
        // After init, start is expected to end not started; a second start must add a second fail
        // line, showing a failed start can be tried again.
        await(() -> !TTAdManagerHolder.started);
        TTAdManagerHolder.start(null);
        await(() -> ShadowLog.getLogsForTag("TTAdManagerHolder").stream().filter(log -> log.msg.startsWith("fail")).count() == 2);
        // Reset again because the flags are static and shared with later tests.
        TTAdManagerHolder.initialized = TTAdManagerHolder.started = false;
    }
}
