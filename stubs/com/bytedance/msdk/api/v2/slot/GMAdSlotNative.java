// Stand-in for the GroMore SDK (com.bytedance.msdk), which can't be had here: only what this project calls.
package com.bytedance.msdk.api.v2.slot;

/**
 * Keeps only size and count; the real SDK also uses the ignored style to pick express or
 * self-rendered ads.
 */
public class GMAdSlotNative {
    private int mWidth;
    private int mHeight;
    private int mAdCount;

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getAdCount() {
        return mAdCount;
    }

    public static class Builder {
        private final GMAdSlotNative mSlot = new GMAdSlotNative();

        public Builder setImageAdSize(int width, int height) {
            mSlot.mWidth = width;
            mSlot.mHeight = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            mSlot.mAdCount = adCount;
            return this;
        }

        public Builder setAdStyleType(int adStyleType) {
            return this;
        }

        public GMAdSlotNative build() {
            return mSlot;
        }
    }
}
