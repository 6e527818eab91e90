package com.bytedance.sdk.openadsdk;

/** Stand-in for the ad SDK's request (see TTAdSdk): the reward it names is what the ad grants. */
public class AdSlot {
    String rewardName;
    int rewardAmount;

    /**
     * Code id, size, user id and orientation are dropped here; the SDK's AdSlot keeps them.
     */
    public static class Builder {
        private final AdSlot adSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setRewardName(String rewardName) {
            adSlot.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            adSlot.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return adSlot;
        }
    }
}
