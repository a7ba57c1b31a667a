// Stand-in for the ad SDK (not served here; an ad service is not rebuilt): called members only.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
