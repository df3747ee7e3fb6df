// Stand-in for the GroMore SDK (com.bytedance.msdk), which can't be had here: only what this project calls.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.ad.StandInAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

import java.util.Collections;
import java.util.List;

public class GMSplashAd extends StandInAd {
    public static final long SHOW_MILLIS = 5000;
    private GMSplashAdListener mListener;

    public GMSplashAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    /**
     * The slot and network info are ignored, and onAdLoadTimeout is never called, though the SDK
     * can call it.
     */
    public void loadAd(GMAdSlotSplash adSlot, PangleNetworkRequestInfo networkRequestInfo, GMSplashAdLoadCallback callback) {
        load(callback::onSplashAdLoadSuccess, callback::onSplashAdLoadFail);
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        mListener = listener;
    }

    // a plain view in the container, shown, then dismissed when its time is up
    public void showAd(ViewGroup container) {
        container.addView(new View(container.getContext()));
        mListener.onAdShow();
        post(mListener::onAdDismiss, SHOW_MILLIS);
    }

    public List<String> getAdLoadInfoList() {
        return Collections.emptyList();
    }

    public List<GMAdEcpmInfo> getMultiBiddingEcpm() {
        return null;
    }
}
