/*
 * Forwards splash ad events to ISplashAdInteractionCallback and ends the splash after a failed
 * show or a dismissal. Unity is told first; then finishSplash empties and detaches the container,
 * destroys the ad and runs the reload action. Click, show and skip only report and tear nothing
 * down.
 */
package cn.lannenia.supersdk.ad.callback;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;

public class GMSplashAdInteractionCallback implements GMSplashAdListener {
    private ISplashAdInteractionCallback mCallback;
    private GMSplashAd mSplashAd;
    private FrameLayout mContainer;
    /**
     * Run on every finish without a null check, so the constructor's reload action must not be
     * null.
     */
    private Runnable mReload;

    public GMSplashAdInteractionCallback(GMSplashAd splashAd, FrameLayout container, ISplashAdInteractionCallback callback, Runnable reload) {
        SetSplashAdAndContainer(splashAd, container);
        mCallback = callback;
        mReload = reload;
    }

    /**
     * Later finishes act on the ad and container passed here, not on those given to the
     * constructor.
     */
    public void SetSplashAdAndContainer(GMSplashAd splashAd, FrameLayout container) {
        mSplashAd = splashAd;
        mContainer = container;
    }

    /**
     * 开屏结束：移除容器，释放广告，加载下一个开屏
     */
    private void finishSplash() {
        if (mContainer != null) {
            mContainer.removeAllViews();
            // Removed from its parent, so the emptied container no longer sits in the layout.
            if (mContainer.getParent() != null) {
                ((ViewGroup) mContainer.getParent()).removeView(mContainer);
            }
        }
        if (mSplashAd != null) {
            mSplashAd.destroy();
        }
        mReload.run();
    }

    @Override
    public void onAdClicked() {
        mCallback.OnAdClicked();
    }

    @Override
    public void onAdShow() {
        mCallback.OnAdShow();
    }

    @Override
    public void onAdShowFail(AdError adError) {
        mCallback.OnAdShowFail(adError.code, adError.message);
        finishSplash();
    }

    @Override
    public void onAdSkip() {
        mCallback.OnAdSkip();
    }

    @Override
    public void onAdDismiss() {
        mCallback.OnAdDismiss();
        finishSplash();
    }
}
