/* Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served): no ad server, so no ad ever loads. */
package com.bytedance.sdk.openadsdk;

/** What an ad request asks for. */
public class AdSlot {
    private final String codeId;
    private final int adCount;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        adCount = builder.adCount;
    }

    public String getCodeId() {
        return codeId;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private String codeId;
        private int adCount = 1;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        /**
         * Unlike Pangle's AdSlot, which keeps these for its getters, this stub ignores the
         * deep-link, image-size, user-id and orientation settings.
         */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
