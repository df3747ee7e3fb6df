/*
 * Forwards a banner load result to IBannerAdLoadCallback: success as a bare call, failure as the
 * AdError's code and message.
 */
package cn.lannenia.supersdk.ad.callback;

import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;

/**
 * The SDK interface is named in full because this class's own simple name is the same and would
 * shadow an import.
 */
public class GMBannerAdLoadCallback implements com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback {
    private IBannerAdLoadCallback mCallback;

    public GMBannerAdLoadCallback(GMBannerAd bannerAd, FrameLayout container, IBannerAdLoadCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onAdLoaded() {
        mCallback.OnAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(AdError adError) {
        mCallback.OnAdFailedToLoad(adError.code, adError.message);
    }
}
