// Stand-in for the ad SDK (not served here; an ad service is not rebuilt): called members only.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationAdEcpmInfo {

    private final String requestId;
    private final String ecpm;

    public MediationAdEcpmInfo(String requestId, String ecpm) {
        this.requestId = requestId;
        this.ecpm = ecpm;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getEcpm() {
        return ecpm;
    }
}
