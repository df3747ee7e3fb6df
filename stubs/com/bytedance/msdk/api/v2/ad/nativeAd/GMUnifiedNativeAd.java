// Stand-in for the GroMore SDK (com.bytedance.msdk), which can't be had here: only what this project calls.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.StandInAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

public class GMUnifiedNativeAd extends StandInAd {
    public GMUnifiedNativeAd(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    // loads the slot's count of express ads of its size
    public void loadAd(GMAdSlotNative adSlot, GMNativeAdLoadCallback callback) {
        // Exactly the slot's count is made each time; the slot's settings otherwise go unused.
        load(() -> {
            List<GMNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < adSlot.getAdCount(); i++) {
                ads.add(new GMNativeAd(mContext, adSlot.getWidth(), adSlot.getHeight()));
            }
            callback.onAdLoaded(ads);
        }, callback::onAdLoadedFail);
    }
}
