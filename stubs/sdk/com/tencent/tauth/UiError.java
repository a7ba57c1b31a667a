// Stand-in for the QQ SDK (not served here; a sign-in/share service is not rebuilt): called members only.
package com.tencent.tauth;

public class UiError {

    public final int errorCode;
    public final String errorMessage;

    /**
     * Unlike the QQ SDK's UiError, this stub has no errorDetail field or third constructor
     * argument.
     */
    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
