/*
 * Forwards an interstitial load result to IHalfInterstitialAdLoadCallback: success as a bare call,
 * failure as the AdError's code and message.
 */
package cn.lannenia.supersdk.ad.callback;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdLoadCallback;

public class GMHalfInterstitialAdLoadCallback implements GMInterstitialAdLoadCallback {
    /**
     * Required to be non-null, since both events call it.
     */
    private IHalfInterstitialAdLoadCallback mCallback;

    public GMHalfInterstitialAdLoadCallback(GMInterstitialAd interstitialAd, IHalfInterstitialAdLoadCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onInterstitialLoad() {
        mCallback.OnInterstitialLoad();
    }

    @Override
    public void onInterstitialLoadFail(AdError adError) {
        mCallback.OnInterstitialLoadFail(adError.code, adError.message);
    }
}
