// Stand-in for the GroMore SDK (com.bytedance.msdk), which can't be had here: only what this project calls.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.StandInAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

public class GMUnifiedNativeAd extends StandInAd {
    private final List<GMNativeAd> mAds = new ArrayList<>();

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    // loads the slot's count of express ads of its size
    public void loadAd(GMAdSlotNative adSlot, GMNativeAdLoadCallback callback) {
        load(() -> {
            for (int i = 0; i < adSlot.getAdCount(); i++) {
                mAds.add(new GMNativeAd(mContext, adSlot.getWidth(), adSlot.getHeight()));
            }
            callback.onAdLoaded(new ArrayList<>(mAds));
        }, callback::onAdLoadedFail);
    }

    @Override
    public void destroy() {
        super.destroy();
        for (GMNativeAd ad : mAds) {
            ad.destroy();
        }
        mAds.clear();
    }
}
