package com.zenlatra.fishing0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.zenlatra.fishing0.page.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LaunchTest extends AppTestBase {

    @Test
    public void firstLaunchShowsOnlyThePrivacyDialog() {
        launch();
        assertNotNull(activity.findViewById(R.id.webView));
        assertNotNull(activity.findViewById(R.id.ad_container));
        assertNotNull(activity.findViewById(R.id.main));
        assertTrue(activity.privacyDialog.isShowing());
        assertNull(activity.tencent);
        assertNull(activity.mediaPlayer);
        assertNull(lastUrl());
    }

    @Test
    public void declineClosesTheApp() {
        launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
        assertNull(lastUrl());
    }

    @Test
    public void agreeIsKeptAndTheNextLaunchSkipsTheDialog() {
        WebViewActivity first = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertFalse(first.privacyDialog.isShowing());
        assertFalse(first.getSharedPreferences("tang_sp", Context.MODE_PRIVATE).getBoolean("firstOpen", true));
        assertEquals(first.homeUrl, lastUrl());
        launch();
        assertNull(activity.privacyDialog);
        assertEquals(activity.homeUrl, lastUrl());
    }

    @Test
    public void initSdksSetsUpThePage() {
        agreed();
        assertEquals("https://home.example/home.html", lastUrl());
        assertNotNull(shadowOf(activity.webView).getJavascriptInterface("Android2Js"));
        assertNotNull(js());
        assertTrue(activity.mediaPlayer.isLooping());
        assertNotNull(activity.tencent);
        assertNotNull(WebViewActivity.wxApi);
        assertTrue(activity.getOnBackPressedDispatcher().hasEnabledCallbacks());
        assertNotNull(activity.config);
    }
}
