/*
 * Shared Robolectric base for the app tests. It launches WebViewActivity from the package's launch
 * intent, drives the privacy dialog and reaches the page's JavaScript bridge and WebView state. It
 * also polls for results that arrive on OkHttp threads. Tests share static state through
 * WebViewActivity.wxApi and the OkHttpUtils client.
 */
package com.zenlatra.fishing0;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;


import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zenlatra.fishing0.page.WebViewActivity;
import com.zenlatra.fishing0.utils.OkHttpUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Request;

/**
 * Starts the app as its launcher does; the back-end stand-in runs beside the tests (stubs/backend/run).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public WebViewActivity activity;

    @Before
    public void host() {
        // Every media source reports a 100 ms length with no preparation delay, so the activity's
        // MediaPlayer can prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    public WebViewActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.zenlatra.fishing0");
        // setup runs create, start and resume; the result is also kept in activity for the other
        // helpers.
        return activity = Robolectric.buildActivity(WebViewActivity.class, launcher).setup().get();
    }

    // Launch, agree to the privacy dialog and wait until the config has made the ads
    public WebViewActivity agreed() {
        launch();
        return agree();
    }

    public WebViewActivity agree() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Waits on interstitialAd because ConfigCallback sets it last of the ad helpers, after the
        // config itself.
        await(() -> activity.interstitialAd != null);
        return activity;
    }

    public WebViewActivity.Js2AndroidInterface js() {
        return (WebViewActivity.Js2AndroidInterface) shadowOf(activity.webView).getJavascriptInterface("Js2Android");
    }

    public String lastUrl() {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    public static void step() {
        shadowOf(getMainLooper()).runOneTask();
    }

    public static void await(BooleanSupplier done) {
        // Polls up to 400 times with 20 ms sleeps, about 8 seconds. Each round idles the main
        // looper so work posted from OkHttp threads runs. The final assert fails the test on
        // timeout.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    // What the back-end stand-in has recorded
    public static String records() {
        try {
            // A blocking call on the test thread; any failure becomes an AssertionError so the
            // test fails with its cause.
            return OkHttpUtils.getInstance().client.newCall(new Request.Builder().url("https://api.example/records").build()).execute().body().string();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    // Puts a WeChat API in place that keeps the requests the app hands it
    public static List<Object> wxRequests() {
        List<Object> sent = new ArrayList<>();
        // Every call on the proxy records its first argument, or the method name when it has none.
        // It returns true for boolean methods and null for all others.
        WebViewActivity.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            sent.add(args == null ? method.getName() : args[0]);
            return method.getReturnType() == boolean.class ? true : null;
        });
        return sent;
    }
}
