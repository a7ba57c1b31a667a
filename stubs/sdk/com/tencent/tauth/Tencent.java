// Stand-in for the QQ SDK (not served here; a sign-in/share service is not rebuilt): called members only.
// A share checks that its bundle has what its type needs, then answers the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.share.QQShare;

import java.io.File;

public class Tencent {

    static boolean permissionGranted;

    public final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context, String authority) {
        return new Tencent(appId);
    }

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener, params.getInt(QQShare.SHARE_TO_QQ_KEY_TYPE) == QQShare.SHARE_TO_QQ_TYPE_IMAGE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener, false);
    }

    /**
     * Never starts QQ: the listener is answered at once on the calling thread, whereas the SDK
     * hands the share to the QQ app and answers later.
     */
    private void share(Bundle params, IUiListener listener, boolean image) {
        String local = params.getString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL);
        if (!permissionGranted) {
            listener.onError(new UiError(-1, "permission not granted"));
        } else if (image ? local == null || !new File(local).isFile() : TextUtils.isEmpty(params.getString(QQShare.SHARE_TO_QQ_TARGET_URL))) {
            listener.onError(new UiError(-6, image ? "no local image" : "no target url"));
        } else {
            listener.onComplete(params);
        }
    }
}
