/*
 * Calls the page's JavaScript bridge directly, as a loaded page would, and checks what it drives
 * on the Android side: the MediaPlayer, the "tang_sp" preferences, toasts, URLs loaded into the
 * WebView, back handling and the system bars. Each test first calls agreed(), so the activity is
 * past the privacy dialog before any bridge call. lastUrl() is asserted right after each call, so
 * each check covers only the load that call caused.
 */
package com.zenlatra.fishing0;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Insets;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import com.zenlatra.fishing0.page.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class BridgeTest extends AppTestBase {

    @Test
    public void musicPlaysAndStops() {
        agreed();
        // A stop before any play must leave the player PREPARED, so a later play can still start
        // it.
        js().js2stopMusic();
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(activity.mediaPlayer).getState());
        js().js2playMusic();
        assertTrue(activity.mediaPlayer.isPlaying());
        js().js2stopMusic();
        assertFalse(activity.mediaPlayer.isPlaying());
        // A stop rewinds to position 0 rather than only pausing.
        assertEquals(0, activity.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void openidPackageNameAndToast() {
        agreed();
        js().save_openid("u9");
        assertEquals("u9", activity.getSharedPreferences("tang_sp", Context.MODE_PRIVATE).getString("openid", null));
        assertEquals("com.zenlatra.fishing0", js().getPackageName());
        js().showToast("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchTabAndSquareLoadInThePage() {
        agreed();
        js().switch_tab("task.html");
        assertEquals("https://home.example/task.html", lastUrl());
        js().switch_tab("https://other.example/a.html");
        assertEquals("https://other.example/a.html", lastUrl());
        ((WebViewActivity.Android2JsInterface) shadowOf(activity.webView).getJavascriptInterface("Android2Js")).calculateSquare(7);
        assertEquals("javascript:calculateSquareResult(49);", lastUrl());
    }

    @Test
    public void backGoesBackThenCloses() {
        agreed();
        // With history, back goes back inside the WebView and the activity stays open; without it,
        // back finishes the activity.
        shadowOf(activity.webView).setCanGoBack(true);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(activity.webView).setCanGoBack(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void statusBarStaysWhiteWithDarkIconsAndContentClearsTheBars() {
        agreed();
        int light = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        // Whatever Build.MANUFACTURER reports, set here by reflection for three makers, the bar
        // must come out white with the light-status-bar flag (dark icons) set.
        for (String maker : new String[]{"Google", "Xiaomi", "Meizu"}) {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
            activity.setLightStatusBar();
            assertEquals(Color.WHITE, activity.getWindow().getStatusBarColor());
            assertEquals(light, activity.getWindow().getDecorView().getWindowInsetsController().getSystemBarsAppearance() & light);
        }
        View main = activity.findViewById(R.id.main);
        // System-bar insets of 24 at the top and 48 at the bottom must come back as the main
        // view's padding, so the content sits between the bars.
        main.dispatchApplyWindowInsets(new WindowInsets.Builder().setInsets(WindowInsets.Type.systemBars(), Insets.of(0, 24, 0, 48)).build());
        assertEquals(24, main.getPaddingTop());
        assertEquals(48, main.getPaddingBottom());
    }
}
