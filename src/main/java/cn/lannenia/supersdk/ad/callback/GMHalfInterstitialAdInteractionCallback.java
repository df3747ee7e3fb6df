/*
 * Forwards GroMore interstitial events to IHalfInterstitialAdInteractionCallback, each to the
 * same-named method, and splits a failed show's AdError into its code and message. Opened and
 * left-application events come through the same listener as show, click and close.
 */
package cn.lannenia.supersdk.ad.callback;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdListener;

public class GMHalfInterstitialAdInteractionCallback implements GMInterstitialAdListener {
    /**
     * Each event calls it, so the constructor's callback must be non-null.
     */
    private IHalfInterstitialAdInteractionCallback mCallback;

    public GMHalfInterstitialAdInteractionCallback(GMInterstitialAd interstitialAd, IHalfInterstitialAdInteractionCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onInterstitialShow() {
        mCallback.OnInterstitialShow();
    }

    @Override
    public void onInterstitialShowFail(AdError adError) {
        mCallback.OnInterstitialShowFail(adError.code, adError.message);
    }

    @Override
    public void onInterstitialAdClick() {
        mCallback.OnInterstitialAdClick();
    }

    @Override
    public void onInterstitialClosed() {
        mCallback.OnInterstitialClosed();
    }

    @Override
    public void onAdOpened() {
        mCallback.OnAdOpened();
    }

    @Override
    public void onAdLeftApplication() {
        mCallback.OnAdLeftApplication();
    }
}
