/*
 * Activity the WeChat SDK opens with its results. It hands its intent to the shared API, which
 * reports back through onReq or onResp, and it finishes at once. Only a successful auth response
 * is passed on, as a WeChatLoginEvent posted to the default EventBus. Errors and other replies are
 * dropped.
 */
package com.zenlatra.fishing0.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zenlatra.fishing0.event.WeChatLoginEvent;
import com.zenlatra.fishing0.page.WebViewActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat answers here; a login's code goes on to the page.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebViewActivity.wxApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new WeChatLoginEvent(((SendAuth.Resp) resp).code));
        }
        finish();
    }
}
