// Stand-in for the ad SDK (not served here; an ad service is not rebuilt): called members only.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationRewardManager {
    MediationAdEcpmInfo getShowEcpm();
}
