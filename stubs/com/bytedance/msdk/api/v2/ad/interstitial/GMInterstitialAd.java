// Stand-in for the GroMore SDK (com.bytedance.msdk), which can't be had here: only what this project calls.
package com.bytedance.msdk.api.v2.ad.interstitial;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.StandInAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;

/**
 * showAd reports show then closed at once here; GroMore's close waits for the user.
 */
public class GMInterstitialAd extends StandInAd {
    private GMInterstitialAdListener mListener;

    public GMInterstitialAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotInterstitial adSlot, GMInterstitialAdLoadCallback callback) {
        load(callback::onInterstitialLoad, callback::onInterstitialLoadFail);
    }

    public void setAdInterstitialListener(GMInterstitialAdListener listener) {
        mListener = listener;
    }

    public void showAd(Activity activity) {
        mListener.onInterstitialShow();
        mListener.onInterstitialClosed();
    }
}
