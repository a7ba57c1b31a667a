/*
 * Checks that sign-in and share requests from the page reach the WeChat and QQ SDKs and that their
 * answers come back. A WeChat auth code is passed to the page as a javascript: call, link shares
 * go to the chosen app, and image shares download the file first. WeChat requests are captured in
 * the list that wxRequests() returns, and QQ answers are read from the log under
 * "TencentUiListener". Image shares run on background HTTP calls, so those checks poll with
 * await() instead of asserting at once.
 */
package com.zenlatra.fishing0;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.ImageDecoder;
import android.provider.MediaStore;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.zenlatra.fishing0.utils.OkHttpUtils;
import com.zenlatra.fishing0.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Installs the FileImageDecoder shadow below for every test in this class.
 */
@Config(shadows = ShareTest.FileImageDecoder.class)
public class ShareTest extends AppTestBase {

    // Host set-up: Robolectric's legacy ImageDecoder misses SDK 35's file path, so files are read as streams
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source) {
            // The descriptor is wrapped in a stream with a 4096-byte buffer, so the stream-based
            // decoder does the work.
            return nCreate(new FileInputStream(fd), new byte[4096], preferAnimation, source);
        }
    }

    /**
     * Joins every message logged under "TencentUiListener", one per line, so two identical shares
     * give two identical lines.
     */
    static String qqAnswers() {
        return ShadowLog.getLogsForTag("TencentUiListener").stream().map(log -> log.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void weChatLoginCodeReachesThePage() {
        agreed();
        List<Object> sent = wxRequests();
        js().weChatLogin();
        // The first captured request is the login, and it asks for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "C1";
        // A successful response with code C1 reaches the page as javascript:wxCode("C1");.
        entry.onResp(resp);
        assertEquals("javascript:wxCode(\"C1\");", lastUrl());
        // With errCode ERR_AUTH_DENIED the code C2 is dropped and the last URL stays the C1 call,
        // so only successful responses reach the page.
        resp.code = "C2";
        resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        entry.onResp(resp);
        assertEquals("javascript:wxCode(\"C1\");", lastUrl());
    }

    @Test
    public void linkSharesReachWeChatAndQQ() {
        agreed();
        List<Object> sent = wxRequests();
        js().weChatShare("T", "D", "https://home.example/s", "wechatFriends");
        // The scene name "wechatFriends" maps to WXSceneTimeline, and the link travels as a
        // WXWebpageObject.
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("https://home.example/s", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        js().weChatShare("T", "D", "https://home.example/s", "qq");
        js().weChatShare("T", "D", "https://home.example/s", "qqSpace");
        // The QQ and QQ-space shares both complete with the same bundle (type 1, title T, summary
        // D, the target URL), so the log holds that line twice.
        String shared = "onComplete: Bundle[{summary=D, targetUrl=https://home.example/s, req_type=1, title=T}]";
        assertEquals(shared + "\n" + shared, qqAnswers());
    }

    @Test
    public void imageShareSavesAndShares() throws Exception {
        agreed();
        List<Object> sent = wxRequests();
        String url = "https://home.example/files/pic.png";
        js().weChatImageShare(url, "local");
        // The "local" target downloads and saves the image and ends with the saved toast; the test
        // waits because the download runs in the background.
        await(() -> activity.getString(R.string.saved).equals(ShadowToast.getTextOfLatestToast()));
        // The download is cached in the external cache dir under the MD5 of the URL written in
        // base 16 (leading zeros dropped by BigInteger), and it is also inserted into MediaStore
        // images.
        File file = new File(activity.getExternalCacheDir(), new BigInteger(1, MessageDigest.getInstance("MD5").digest(url.getBytes())).toString(16));
        assertTrue(file.isFile());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
        js().weChatImageShare(url, "qq");
        js().weChatImageShare(url, "qqSpace");
        // QQ gets the cached file as imageLocalUrl, and QQ space gets it as a one-item imageUrl
        // list.
        await(() -> qqAnswers().contains("imageLocalUrl=" + file) && qqAnswers().contains("imageUrl=[" + file + "]"));
        js().weChatImageShare(url, "wechat");
        await(() -> sent.size() == 1);
        String path = ((WXImageObject) ((SendMessageToWX.Req) sent.get(0)).message.mediaObject).imagePath;
        assertTrue(path.startsWith("content://com.zenlatra.fishing0.fileprovider/"));
        // A URL the server has no file for must add no MediaStore insert and no cache file; the
        // test waits until no HTTP call is running before it counts them.
        js().weChatImageShare("https://home.example/files/none.png", "local");
        await(() -> OkHttpUtils.getInstance().client.dispatcher().runningCallsCount() == 0);
        assertEquals(1, shadowOf(activity.getContentResolver()).getInsertStatements().size());
        assertEquals(1, activity.getExternalCacheDir().list().length);
    }

    @Test
    public void weChatRefreshRegistersAgain() {
        agreed();
        List<Object> sent = wxRequests();
        // The WeChat refresh broadcast must make the app register with WeChat again, which shows
        // up in the captured list as "WECHAT_APP_ID".
        activity.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        await(() -> sent.contains("WECHAT_APP_ID"));
    }
}
