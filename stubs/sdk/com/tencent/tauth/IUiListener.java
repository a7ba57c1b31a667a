// Stand-in for the QQ SDK (not served here; a sign-in/share service is not rebuilt): called members only.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
