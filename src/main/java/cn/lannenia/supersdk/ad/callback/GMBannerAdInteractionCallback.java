/*
 * Passes each GroMore banner event to the IBannerAdInteractionCallback given to the constructor,
 * from each SDK method to the Unity method of the same name with a capital first letter. A failed
 * show's AdError is split into its int code and String message, the only form that interface
 * accepts.
 */
package cn.lannenia.supersdk.ad.callback;

import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;

public class GMBannerAdInteractionCallback implements GMBannerAdListener {
    /**
     * Every event method calls this, so the constructor's callback must not be null.
     */
    private IBannerAdInteractionCallback mCallback;

    public GMBannerAdInteractionCallback(GMBannerAd bannerAd, FrameLayout container, IBannerAdInteractionCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onAdOpened() {
        mCallback.OnAdOpened();
    }

    @Override
    public void onAdLeftApplication() {
        mCallback.OnAdLeftApplication();
    }

    @Override
    public void onAdClosed() {
        mCallback.OnAdClosed();
    }

    @Override
    public void onAdShow() {
        mCallback.OnAdShow();
    }

    @Override
    public void onAdShowFail(AdError adError) {
        mCallback.OnAdShowFail(adError.code, adError.message);
    }

    @Override
    public void onAdClicked() {
        mCallback.OnAdClicked();
    }
}
