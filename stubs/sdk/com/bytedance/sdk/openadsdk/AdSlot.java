// Stand-in for the ad SDK (not served here; an ad service is not rebuilt): called members only.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    public String codeId;
    public String userId;
    public int width = 300;
    public int height = 150;
    public boolean dp;

    public static class Builder {

        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setUserID(String userId) {
            slot.userId = userId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.dp = true;
            return setImageAcceptedSize((int) width, (int) height);
        }

        /**
         * The count is ignored in this stub, whereas the SDK's builder records how many ads to
         * request.
         */
        public Builder setAdCount(int count) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
