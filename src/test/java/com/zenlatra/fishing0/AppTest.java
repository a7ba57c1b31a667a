/*
 * Robolectric tests of launch, the privacy choice, page setup, the signed coin report and
 * downloads. They run against the back-end the base class talks to. Results are read from activity
 * fields, shared preferences, the WebView's last URL and the back-end's records.
 */
package com.zenlatra.fishing0;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.zenlatra.fishing0.page.WebViewActivity;
import com.zenlatra.fishing0.utils.OkDownloader;
import com.zenlatra.fishing0.utils.OkHttpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

public class AppTest extends AppTestBase {

    @Test
    public void firstLaunchShowsOnlyThePrivacyDialog() {
        // Before agreement nothing else is set up: no Tencent object, no media player and no page
        // loaded.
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
        // Agreement is stored in tang_sp, so the second launch in the same test has no dialog and
        // loads the home page directly.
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
        // The three ids come from the back-end's config answer, parsed by ConfigCallback.
        assertEquals("980001", activity.config.insert_ad);
        assertEquals("980002", activity.config.reward_ad);
        assertEquals("980003", activity.config.feed_ad);
    }

    @Test
    public void reportCreditsACoinOnlyForAGoodSign() throws Exception {
        agreed();
        js().report("u1");
        js().report("u1");
        // Two reports from u1 must lead to the record coin u1 2.
        await(() -> records().contains("coin u1 2"));
        FormBody forged = new FormBody.Builder().add("userId", "u1").add("time", "1").add("sign", Cipher.encrypt(activity, "2_u1")).build();
        // A form signed with Cipher but carrying time 1 must be refused with 403.
        Request request = new Request.Builder().url("https://api.example/app/api/plus_coin_sign.php").post(forged).build();
        assertEquals(403, OkHttpUtils.getInstance().client.newCall(request).execute().code());
    }

    @Test
    public void downloadKeepsTheBytesOrFails() throws Exception {
        File dir = Files.createTempDirectory("dl").toFile();
        // Each listener call adds one entry, so the list size counts finished downloads.
        List<Object> heard = new ArrayList<>();
        OkDownloader.OnDownloadListener listener = new OkDownloader.OnDownloadListener() {
            public void onDownloadSuccess(File file) {
                heard.add(file);
            }

            public void onProgress(int progress) {
            }

            public void onDownloadFailed() {
                heard.add("failed");
            }
        };
        new OkDownloader().download("https://home.example/files/pic.png", dir.getPath(), "a", listener);
        await(() -> heard.size() == 1);
        // The saved file must match the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/files/pic.png")), Files.readAllBytes(new File(dir, "a").toPath()));
        new OkDownloader().download("https://home.example/files/none.png", dir.getPath(), "b", listener);
        await(() -> heard.size() == 2);
        assertEquals("failed", heard.get(1));
        // none.png is expected to answer non-2xx, so the downloader fails before it ever creates
        // file b.
        assertTrue(!new File(dir, "b").exists());
    }
}
