/*
 * Hosts a web page in a WebView and exposes two JavaScript bridges, so the page can drive native
 * features: background music, feed, interstitial and rewarded ads, WeChat and QQ login and
 * sharing, image saving, and reports to a server. Calls from the page arrive on a non-UI thread,
 * so any view or WebView work is wrapped in small Runnable classes and posted with runOnUiThread.
 * Results go back to the page only through runJs, which loads "javascript:" URLs that call page
 * functions such as reward_closed or wxCode. Startup is gated by a privacy dialog: initSdks, which
 * sets up the SDKs, EventBus, the config request, the home page and the media player, runs only
 * after consent is stored. The feed ad state (feedEnabled and the two offsets) is shared between
 * the bridge, the ad listener, feedHandler and the runnables.
 */
package com.zenlatra.fishing0.page;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.content.FileProvider;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.zenlatra.fishing0.Cipher;
import com.zenlatra.fishing0.R;
import com.zenlatra.fishing0.ad.MediationFeed;
import com.zenlatra.fishing0.ad.MediationInterstitial;
import com.zenlatra.fishing0.ad.MediationReward;
import com.zenlatra.fishing0.bean.ConfigBean;
import com.zenlatra.fishing0.event.WeChatLoginEvent;
import com.zenlatra.fishing0.utils.OkDownloader;
import com.zenlatra.fishing0.utils.OkHttpUtils;
import com.zenlatra.fishing0.utils.PreferencesUtil;
import com.zenlatra.fishing0.utils.StatusCompatUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.math.BigInteger;
import java.net.URI;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The base class is not shown here; every lifecycle override below calls super first.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * The single WebView that every bridge callback and runJs ends up writing to.
     */
    public WebView webView;

    /**
     * Exposed to the page as "Js2Android". Its methods run on the WebView's JavaScript thread, not
     * the main thread, so anything that touches views is handed to runOnUiThread.
     */
    public class Js2AndroidInterface {

        /**
         * Set to the activity in onCreate; used for the package name, toasts, FileProvider URIs
         * and the content resolver.
         */
        public final Context context;

        public Js2AndroidInterface(Context context) {
            this.context = context;
        }

        /**
         * Starts or resumes looping playback and records that music is on, so js2stopMusic knows
         * there is something to stop.
         */
        @JavascriptInterface
        public void js2playMusic() {
            // mediaPlayer is created at the end of initSdks, so this call expects consent to have
            // been given before the page asks for music.
            mediaPlayer.start();
            musicPlaying = true;
        }

        /**
         * Pauses and rewinds to 0, so the next js2playMusic starts from the beginning rather than
         * where it stopped. It does nothing if play was never called.
         */
        @JavascriptInterface
        public void js2stopMusic() {
            if (musicPlaying) {
                mediaPlayer.pause();
                mediaPlayer.seekTo(0);
                musicPlaying = false;
            }
        }

        /**
         * Posts the page name with a timestamp and a signature. The signed text is time + "_" +
         * pageName, e.g. time 1000 and "home" give "1000_home", which is passed to Cipher.encrypt.
         * The page name travels in the userId field.
         */
        @JavascriptInterface
        public void report(String pageName) {
            ArrayList<OkHttpUtils.Param> params = new ArrayList<>();

            long time = System.currentTimeMillis();

            params.add(new OkHttpUtils.Param("userId",pageName));
            params.add(new OkHttpUtils.Param("time",String.valueOf(time)));
            params.add(new OkHttpUtils.Param("sign", Cipher.encrypt(WebViewActivity.this, time + "_" + pageName)));

            OkHttpUtils.post("https://api.example/app/api/plus_coin_sign.php", params, new PlusCoinSignCallback());
        }

        /**
         * Loads an interstitial with the ad id from config and shows it as soon as it loads. The
         * page is told about each stage through insert_show, insert_failed and insert_closed.
         * Nothing happens while config is still null.
         */
        @JavascriptInterface
        public void show_insert() {
            if (config != null) {
                interstitialAd.loadAd(WebViewActivity.this, config.insert_ad, new MediationInterstitial.InterstitialAdListener() {
                    @Override
                    public void onAdLoad() {
                        // insert_show is sent right after showAd is called, not from a separate
                        // show callback.
                        if (interstitialAd != null) {
                            interstitialAd.showAd(WebViewActivity.this);
                            runJs("javascript:insert_show();");
                        }
                    }

                    @Override
                    public void onAdFailed(int errorCode, String errorMessage) {
                        Log.i("LLLog", "errorCode=" + errorCode +";" + "errorMessage=" + errorMessage);
                        runJs("javascript:insert_failed();");
                    }

                    @Override
                    public void onAdClose() {
                        runJs("javascript:insert_closed();");
                    }
                });
            }
        }

        /**
         * The three show_feed overloads let the page pass no offsets, only a bottom offset, or
         * both. Missing values default to 0.
         */
        @JavascriptInterface
        public void show_feed() {
            show_feed(0,0);
        }

        @JavascriptInterface
        public void show_feed(int bottom) {
            show_feed(bottom,0);
        }

        /**
         * Layout and ad-view changes must run on the UI thread, so the offsets are handed to
         * LayoutRunnable.
         */
        @JavascriptInterface
        public void show_feed(int bottom,int top) {
            runOnUiThread(new LayoutRunnable(this, bottom,top));
        }

        /**
         * Kind 4 of ActionRunnable turns feedEnabled off, destroys the feed ad and clears the
         * container.
         */
        @JavascriptInterface
        public void close_feed() {
            runOnUiThread(new ActionRunnable(4, this));
        }

        /**
         * Kind 4 of TaskRunnable resolves pageName against homeUrl and loads the result in the
         * same WebView.
         */
        @JavascriptInterface
        public void switch_tab(final String pageName) {
            runOnUiThread(new TaskRunnable(4,this, pageName));
        }

        /**
         * Reads the stored openid once, when the call is made. The same value is used for the
         * reward load and for any failure report. If the preferences context is missing, an empty
         * string is used.
         */
        @JavascriptInterface
        public void show_reward() {
            if (config != null) {
                Context context = PreferencesUtil.getInstance().context;
                SharedPreferences sharedPreferences = null;
                if (context != null) {
                    sharedPreferences = context.getSharedPreferences("tang_sp", Context.MODE_PRIVATE);
                }
                final String openId = sharedPreferences != null ? sharedPreferences.getString("openid", "") : "";

                rewardAd.loadAd(WebViewActivity.this, config.reward_ad, openId, new MediationReward.LoadAdListener() {
                    @Override
                    public void onAdLoad() {
                        rewardAd.showAd(WebViewActivity.this);
                    }

                    @Override
                    public void onAdFailed() {
                        runJs("javascript:reward_failed();");
                    }

                    // rewarded is set on every verification, so the later onAdClose reports the
                    // outcome of the most recent one. Only a failed verification sends a report.
                    @Override
                    public void onRewardVerify(boolean rewardVerify, Bundle bundle) {
                        rewarded = rewardVerify;
                        if (!rewardVerify) {
                            int errorCode = bundle.getInt("reward_extra_key_error_code");
                            String errorMsg =  bundle.getString("reward_extra_key_error_msg");
                            String rewardName =  bundle.getString("reward_extra_key_reward_name");
                            int rewardAmount =  bundle.getInt("reward_extra_key_reward_amount");
                            float rewardPropose =  bundle.getFloat("reward_extra_key_reward_propose");

                            // The request id comes from the shown ad's eCPM info. Any exception
                            // while reading it is swallowed, and a null or empty id becomes "", so
                            // the signature text is still well formed.
                            MediationAdEcpmInfo ecpmInfo = null;
                            try {
                                TTRewardVideoAd videoAd = rewardAd.rewardVideoAd;
                                if (videoAd != null) {
                                    ecpmInfo = videoAd.getMediationManager().getShowEcpm();
                                }
                            } catch (Exception ignored) {
                            }
                            String reqId = ecpmInfo != null ? ecpmInfo.getRequestId() : null;
                            if (TextUtils.isEmpty(reqId)) {
                                reqId = "";
                            }

                            ArrayList<OkHttpUtils.Param> params = new ArrayList<>();
                            long time = System.currentTimeMillis();
                            params.add(new OkHttpUtils.Param("userId",openId));
                            params.add(new OkHttpUtils.Param("errorCode",String.valueOf(errorCode)));
                            params.add(new OkHttpUtils.Param("request_id",reqId));
                            params.add(new OkHttpUtils.Param("time", String.valueOf(time)));
                            // The signature covers reqId_time_openId. For example, an empty reqId,
                            // time 1000 and openId "abc" give "_1000_abc".
                            params.add(new OkHttpUtils.Param("sign", Cipher.encrypt(WebViewActivity.this,reqId + "_" + time + "_" + openId)));

                            OkHttpUtils.post("https://api.example/app/api/reward_fail.php", params, new RewardFailCallback());
                        }
                    }

                    // Notifies the page first, then posts the openid, which is read again from
                    // preferences at show time.
                    @Override
                    public void onAdShow() {
                        runJs("javascript:reward_show();");

                        ArrayList<OkHttpUtils.Param> params = new ArrayList<>();
                        Context context = PreferencesUtil.getInstance().context;
                        SharedPreferences sharedPreferences = null;
                        if (context != null) {
                            sharedPreferences = context.getSharedPreferences("tang_sp", Context.MODE_PRIVATE);
                        }
                        String openId = sharedPreferences != null ? sharedPreferences.getString("openid", "") : "";
                        params.add(new OkHttpUtils.Param("userId",openId));
                        OkHttpUtils.post("https://rp.example/app/api/rp3.php", params, new RewardShowCallback());
                    }

                    // Builds the call by string concatenation. rewarded true and ecpm "12.5" give
                    // reward_closed(true,12.5). If either is null, the literal text null is
                    // written into the script.
                    @Override
                    public void onAdClose() {
                        MediationAdEcpmInfo ecpmInfo = null;
                        try {
                            TTRewardVideoAd videoAd = rewardAd.rewardVideoAd;
                            if (videoAd != null) {
                                ecpmInfo = videoAd.getMediationManager().getShowEcpm();
                            }
                        } catch (Exception ignored) {
                        }
                        String ecpm = ecpmInfo != null ? ecpmInfo.getEcpm() : null;
                        runJs("javascript:reward_closed("+rewarded+","+ecpm+");");
                    }

                });
            }
        }

        /**
         * Lets the page read the app's package name.
         */
        @JavascriptInterface
        public String getPackageName() {
            return context.getPackageName();
        }

        @JavascriptInterface
        public void showToast(String text) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }

        /**
         * Saves the openid under "openid" in "tang_sp", which show_reward and onAdShow later read
         * back. commit writes synchronously, and any exception it throws is ignored.
         */
        @JavascriptInterface
        public void save_openid(String openid) {

            Context context = PreferencesUtil.getInstance().context;
            SharedPreferences sharedPreferences = null;
            if (context != null) {
                sharedPreferences = context.getSharedPreferences("tang_sp", Context.MODE_PRIVATE);
            }
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("openid", openid);
            try {
                edit.commit();
            } catch (Exception e) {
            }
        }

        /**
         * The state is the current time in milliseconds. The login code comes back as a
         * WeChatLoginEvent, which weChatLogin(WeChatLoginEvent) forwards to the page as wxCode.
         */
        @JavascriptInterface
        public void weChatLogin() {
            final SendAuth.Req req = new SendAuth.Req();
            //这里用Scope_SNSAPI_USERINFO
            req.scope = "snsapi_userinfo";
            req.state = String.valueOf(System.currentTimeMillis());

            wxApi.sendReq(req);
        }


        /**
         * "wechat" sends a web page link to a chat, "wechatFriends" to the timeline. "qq" and
         * "qqSpace" use ShareRunnable types 0 and 1 on the UI thread. Any other type does nothing.
         */
        @JavascriptInterface
        public void weChatShare(String title, String desc, String url, String type) {
            switch (type) {
                case "wechat":
                case "wechatFriends":
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = url;

                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = title;
                    msg.description = desc;
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.message = msg;

                    if (type.equals("wechatFriends")) {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    }
                    wxApi.sendReq(req);
                    break;
                case "qq":
                    runOnUiThread(new ShareRunnable(this, title, desc, url, 0));
                    break;
                case "qqSpace":
                    runOnUiThread(new ShareRunnable(this, title, desc, url, 1));
                    break;
            }
        }

        /**
         * Downloads the image to the external cache and then shares or saves it according to type.
         * A failed download is silently ignored.
         */
        @JavascriptInterface
        public void weChatImageShare(final String url, final String type) {
            String path = getExternalCacheDir().getAbsolutePath();

            // Hex MD5 of the URL, passed to the downloader with the cache dir. BigInteger drops
            // leading zeros, so it can be shorter than 32 digits. If hashing throws, "" is passed.
            String md5 = "";
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(url.getBytes());
                md5 = new BigInteger(1, digest.digest()).toString(16);
            } catch (Exception ignored) {
            }

            // Creates the shared downloader lazily the first time an image share is requested.
            if (OkDownloader.instance == null) {
                OkDownloader.instance = new OkDownloader();
            }
            OkDownloader.instance.download(url, path, md5, new OkDownloader.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(final File file) {
                    //下载图片成功 使用file分享
                    switch (type) {
                        case "wechat":
                        case "wechatFriends":
                            WXImageObject imgObj = new WXImageObject();
                            String imagePath = null;
                            if (file.exists()) {
                                // The authority packageName + ".fileprovider" must match the
                                // provider declared in the manifest. Read permission is granted to
                                // the WeChat package so it can open the content URI. If the file
                                // is missing, imagePath stays null.
                                Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                                context.grantUriPermission("com.tencent.mm", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                imagePath = fileUri.toString();
                            }
                            imgObj.imagePath = imagePath;

                            WXMediaMessage msg = new WXMediaMessage();
                            msg.mediaObject = imgObj;

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.message = msg;

                            if (type.equals("wechatFriends")) {
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            } else {
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                            }
                            wxApi.sendReq(req);
                            break;
                        // Saves the image to the gallery. The "saved" toast is shown only if no
                        // early return happened.
                        case "local":
                            String filePath = file.getAbsolutePath();
                            if (TextUtils.isEmpty(filePath)) {
                                return;
                            }
                            File imageFile = new File(filePath);
                            // From Android Q on, insertImage copies the file into MediaStore.
                            // Below Q, a row pointing at the file path is inserted and a media
                            // scan broadcast is sent for it.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                if (!imageFile.exists()) {
                                    return;
                                }
                                try {
                                    MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                            imageFile.getAbsolutePath(), imageFile.getName(), null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            } else {
                                ContentValues values = new ContentValues();
                                values.put("_data", imageFile.getAbsolutePath());
                                values.put("mime_type", "image/jpeg");
                                values.put("datetaken", "" + System.currentTimeMillis());
                                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                        Uri.parse("file://" + imageFile.getAbsolutePath())));
                            }
                            runOnUiThread(new ActionRunnable(1,this));
                            break;
                        // QQ image share is TaskRunnable kind 2. Qzone uses ShareImageRunnable,
                        // which also passes the original URL.
                        case "qq":
                            runOnUiThread(new TaskRunnable(2, this, file));
                            break;
                        case "qqSpace":
                            runOnUiThread(new ShareImageRunnable(this, file,url));
                            break;
                    }
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onDownloadFailed() {
                }
            });
        }
    }

    /**
     * Exposed as "Android2Js". It holds the WebView so the result can be written straight back to
     * it.
     */
    public class Android2JsInterface {

        public final WebView webView;

        public Android2JsInterface(WebView webView) {
            this.webView = webView;
        }

        /**
         * The square is computed in int on the UI thread. Values above 46340 overflow, e.g. 46341
         * gives -2147479015.
         */
        @JavascriptInterface
        public void calculateSquare(int number) {
            runOnUiThread(new UiRunnable(this, number, 1));
        }

    }

    /**
     * Holds at most one feed ad view. Its bottom margin is set by LayoutRunnable.
     */
    public RelativeLayout adContainer;

    public MediaPlayer mediaPlayer;
    public boolean musicPlaying = false;

    /**
     * Stays null until it is assigned. show_insert, show_reward and the feed reload all check it,
     * so they do nothing before then.
     */
    public ConfigBean config;
    public MediationFeed feedAd;
    /**
     * Shared by every feed load. onAdShow also runs directly from LayoutRunnable to re-place a
     * view that has already loaded.
     */
    public final MediationFeed.LoadAdListener feedListener = new MediationFeed.LoadAdListener() {
        @Override
        public void onAdLoad() {
            // With feedEnabled true, feedAdLoad(false) means loaded and feedAdLoad(true) means
            // shown.
            if (feedEnabled) {
                runJs("javascript:feedAdLoad(false);");
            }
        }

        @Override
        public void onAdShow(View view) {
            if (feedEnabled) {
                runJs("javascript:feedAdLoad(true);");

                // A view can have only one parent. It is detached first so that addView does not
                // throw when an existing ad view is re-placed.
                if (view != null) {
                    ViewParent parent = view.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(view);
                    }
                }

                adContainer.removeAllViews();
                if (view == null) return;

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                view.setLayoutParams(params);
                // With a top offset, the view is added centered, and a post moves it once it has
                // layout params from the container. TaskRunnable kind 1 then drops the vertical
                // centering and applies feedTopOffset as its top margin.
                if (feedTopOffset > 0) {
                    adContainer.addView(view);
                    view.post(new TaskRunnable(1, this, view));
                } else {
                    adContainer.addView(view);
                }
            } else {
                feedAd.destroyAd();
                adContainer.removeAllViews();
            }

        }

        @Override
        public void onAdClose() {
            adContainer.removeAllViews();
        }
    };
    public MediationReward rewardAd;
    /**
     * Null until the first onRewardVerify, and stays at the last value for later ads.
     */
    public Boolean rewarded;
    public MediationInterstitial interstitialAd;
    public IUiListener uiListener;
    public Tencent tencent;
    /**
     * Static, so the same WeChat API object is kept across activity instances.
     */
    public static IWXAPI wxApi;
    public WxRefreshReceiver wxRefreshReceiver;

    public PrivacyDialog privacyDialog;

    public final String homeUrl = "https://home.example/home.html";


    /**
     * Sets up the window, the WebView and both bridges. It then either shows the privacy dialog or
     * goes straight to initSdks when consent was recorded earlier.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view);
        setLightStatusBar();
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.BLACK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decorView = window.getDecorView();
            // Clears the light navigation bar flag so navigation icons stay light on the black
            // bar.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }

        setLightStatusBar();
        setLightStatusBar();

        webView = findViewById(R.id.webView);
        adContainer = findViewById(R.id.ad_container);

        webView.setWebViewClient(new PageWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient());


        // The names "Js2Android" and "Android2Js" are the globals the page uses to reach the two
        // bridge objects.
        webView.addJavascriptInterface(new Js2AndroidInterface(this), "Js2Android");
        webView.addJavascriptInterface(new Android2JsInterface(webView), "Android2Js");

        WebSettings settings = webView.getSettings();
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        // Lets the page's audio and video start without a tap. DOM storage allows localStorage.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setDomStorageEnabled(true);
        WebView.setWebContentsDebuggingEnabled(true);

        // Applies the status bar style again after the first layout pass, through ActionRunnable
        // kind 3.
        getWindow().getDecorView().post(new ActionRunnable(3, this));

        final RelativeLayout main = findViewById(R.id.main);
        main.setOnApplyWindowInsetsListener(new WindowInsetsListener());

        //页面启动 用户未同意协议 显示协议
        Context context = PreferencesUtil.getInstance().context;
        SharedPreferences sharedPreferences = null;
        if (context != null) {
            sharedPreferences = context.getSharedPreferences("tang_sp", Context.MODE_PRIVATE);
        }
        // firstOpen defaults to true when the key is absent. If the preferences context is null it
        // is false, and initSdks runs at once.
        boolean firstOpen = sharedPreferences != null && sharedPreferences.getBoolean("firstOpen", true);

        if (firstOpen) {
            privacyDialog = new PrivacyDialog(this);
            // Cancel and confirm are both ButtonClickListener, told apart by kind 0 and 1.
            privacyDialog.cancelListener = new ButtonClickListener(this, 0);
            privacyDialog.confirmListener = new ButtonClickListener(this, 1);
            privacyDialog.show();
        } else {
            initSdks(); // 用户已同意 直接初始化
        }
    }


    /**
     * Set true by show_feed and false by close_feed. The feed listener and feedHandler check it,
     * so late ad callbacks do not show a closed feed.
     */
    public boolean feedEnabled = true;

    public int feedBottomOffset = 0;
    public int feedTopOffset = 0;

    /**
     * Built while the activity is constructed on the main thread, so messages are handled on the
     * main looper. Message 3 destroys the current feed ad, clears the container and loads a new
     * one with feedListener.
     */
    public Handler feedHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 3) {
                if (feedAd != null) {
                    if (feedEnabled) {
                        feedAd.destroyAd();
                        adContainer.removeAllViews();
                        if (config != null) {
                            feedAd.loadAd(WebViewActivity.this, config.feed_ad, feedListener);
                        }
                    }
                }
            }
        }
    };

    /**
     * Must run after consent and before any share or login call, since those use wxApi, tencent
     * and uiListener created here. It also registers EventBus, which onDestroy unregisters.
     */
    public final void initSdks() {
        wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", true);
        wxApi.registerApp("WECHAT_APP_ID");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The refresh receiver is registered only on Android O and later. onDestroy
            // unregisters it only when this field is set.
            registerReceiver(wxRefreshReceiver = new WxRefreshReceiver(), new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"), Context.RECEIVER_EXPORTED);
        }

        String authority = getPackageName() + ".fileprovider";
        // The QQ SDK is given the same FileProvider authority that the WeChat image share uses.
        tencent = Tencent.createInstance("QQ_APP_ID", this, authority);
        Tencent.setIsPermissionGranted(true);

        uiListener = new TencentUiListener();

        EdgeToEdge.enable(this);

        WeChatBackCallback callback = new WeChatBackCallback(this);
        // 注册回调大管家
        getOnBackPressedDispatcher().addCallback(this, callback);


        EventBus.getDefault().register(this);

        // The config request is queued asynchronously. Any exception while building or queuing it
        // is swallowed, and config then stays null.
        try {
            ConfigCallback configCallback = new ConfigCallback(this);
            Request request = new Request.Builder()
                    .url("https://home.example/app/api/config.php")
                    .build();
            OkHttpUtils.getInstance().enqueue(configCallback, request);
        } catch (Exception ignored) {
        }
        // The home page starts loading before the media player exists, so an early js2playMusic
        // call would find mediaPlayer null.
        webView.loadUrl(homeUrl);
        mediaPlayer = MediaPlayer.create(this, R.raw.tfy);
        mediaPlayer.setLooping(true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        setLightStatusBar();
        Settings.Secure.getInt(getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
    }

    /**
     * Pending feed messages are removed before the handler is nulled, so no reload runs after
     * teardown. The player is released and the feed ad destroyed.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        if (wxRefreshReceiver != null) {
            unregisterReceiver(wxRefreshReceiver);
        }

        if (feedHandler != null) {
            feedHandler.removeCallbacksAndMessages(null);
            feedHandler = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (feedAd != null) {
            feedAd.destroyAd();
            adContainer.removeAllViews();
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            setLightStatusBar(); // 确保每次窗口重获焦点时都重新设置
        }
    }

    /**
     * Receives the login code and passes it to the page as wxCode("code"). The code is inserted
     * between double quotes without escaping.
     */
    @Subscribe
    public void weChatLogin(WeChatLoginEvent event) {
        runJs("javascript:wxCode(\"" + event.code + "\");");
    }

    /**
     * Can be called from any thread. Kind 3 of TaskRunnable loads the script URL on the UI thread.
     */
    @JavascriptInterface
    public void runJs(String js) {
        runOnUiThread(new TaskRunnable(3, this, js));
    }

    // 白色状态栏 + 黑色图标
    public final void setLightStatusBar() {
        Window window = getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        window.setStatusBarColor(Color.WHITE);

        View decorView = window.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                WindowInsetsController controller = decorView.getWindowInsetsController();
                if (controller != null) {
                    controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            int flags = decorView.getSystemUiVisibility();
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN; // 去掉全屏
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;      // 保持稳定
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(flags);
        }

        // Two manufacturers get an extra StatusCompatUtils call, with arguments 1 and 2.
        if ("Xiaomi".equals(Build.MANUFACTURER)) {
            StatusCompatUtils.setStatusBarDarkMode(this, 1);
        } else if ("Meizu".equals(Build.MANUFACTURER)) {
            StatusCompatUtils.setStatusBarDarkMode(this, 2);
        }

        // Requests insets again after the change, so the insets listener can recompute padding.
        decorView.post(new ActionRunnable(2, decorView));
    }

    // show_feed: the feed ad at the given offsets, loaded first when there is none
    public class LayoutRunnable implements Runnable {

        public final int bottom;
        public final int top;

        public LayoutRunnable(Js2AndroidInterface target, int bottom, int top) {
            this.bottom = bottom;
            this.top = top;
        }

        @Override
        public void run() {
            feedEnabled = true;
            feedBottomOffset = bottom;
            feedTopOffset = top;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
            params.bottomMargin = bottom;
            adContainer.setLayoutParams(params);
            // Reuses the view of an already loaded ad when there is one. Otherwise message 3 asks
            // feedHandler to destroy and reload.
            View view = feedAd != null && feedAd.ad != null ? feedAd.ad.getAdView() : null;
            if (view != null) {
                feedListener.onAdShow(view);
            } else {
                feedHandler.sendEmptyMessage(3);
            }
        }
    }

    // 1 saved toast, 2 apply insets, 3 status bar, 4 close the feed ad
    public class ActionRunnable implements Runnable {

        public final int kind;
        public final Object target;

        public ActionRunnable(int kind, Object target) {
            this.kind = kind;
            this.target = target;
        }

        @Override
        public void run() {
            if (kind == 1) {
                Toast.makeText(WebViewActivity.this, R.string.saved, Toast.LENGTH_SHORT).show();
            } else if (kind == 2) {
                ((View) target).requestApplyInsets();
            } else if (kind == 3) {
                ((WebViewActivity) target).setLightStatusBar();
            } else if (kind == 4) {
                feedEnabled = false;
                if (feedAd != null) {
                    feedAd.destroyAd();
                }
                adContainer.removeAllViews();
            }
        }
    }

    // 1 feed view to the top offset, 2 QQ image share, 3 run js, 4 open a page
    public class TaskRunnable implements Runnable {

        public final int kind;
        public final Object target;
        public final Object arg;

        public TaskRunnable(int kind, Object target, Object arg) {
            this.kind = kind;
            this.target = target;
            this.arg = arg;
        }

        @Override
        public void run() {
            if (kind == 1) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((View) arg).getLayoutParams();
                params.removeRule(RelativeLayout.CENTER_VERTICAL);
                params.topMargin = feedTopOffset;
                ((View) arg).setLayoutParams(params);
            } else if (kind == 2) {
                Bundle params = new Bundle();
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, ((File) arg).getAbsolutePath());
                tencent.shareToQQ(WebViewActivity.this, params, uiListener);
            } else if (kind == 3) {
                webView.loadUrl((String) arg);
            } else if (kind == 4) {
                // Relative resolution replaces the last path segment of homeUrl. "rank.html" loads
                // next to home.html, while "/rank.html" loads from the host root.
                webView.loadUrl(URI.create(homeUrl).resolve((String) arg).toString());
            }
        }
    }

    // type 0 QQ, 1 Qzone
    public class ShareRunnable implements Runnable {

        public final Bundle params = new Bundle();
        public final int type;

        public ShareRunnable(Js2AndroidInterface target, String title, String desc, String url, int type) {
            this.type = type;
            params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, desc);
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        }

        @Override
        public void run() {
            if (type == 0) {
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
                tencent.shareToQQ(WebViewActivity.this, params, uiListener);
            } else {
                params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
                tencent.shareToQzone(WebViewActivity.this, params, uiListener);
            }
        }
    }

    // Qzone share of a downloaded image
    public class ShareImageRunnable implements Runnable {

        public final File file;
        public final String url;

        public ShareImageRunnable(Object target, File file, String url) {
            this.file = file;
            this.url = url;
        }

        @Override
        public void run() {
            Bundle params = new Bundle();
            params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
            params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, new ArrayList<>(Collections.singletonList(file.getAbsolutePath())));
            tencent.shareToQzone(WebViewActivity.this, params, uiListener);
        }
    }

    // 1 calculateSquare
    public class UiRunnable implements Runnable {

        public final Android2JsInterface target;
        public final int number;
        public final int kind;

        public UiRunnable(Android2JsInterface target, int number, int kind) {
            this.target = target;
            this.number = number;
            this.kind = kind;
        }

        @Override
        public void run() {
            if (kind == 1) {
                target.webView.loadUrl("javascript:calculateSquareResult(" + number * number + ");");
            }
        }
    }
}
