/*
 * Loads one banner ad through the mediation SDK and shows its view inside a full-screen
 * FrameLayout that the class adds to the activity's content view. The constructor calls
 * InitBannerAd, which creates that container on the UI thread. LoadBannerAd either loads at once
 * or, while the SDK config is missing, stores the request in mPendingLoad and runs it when the
 * config callback fires. ShowBannerAd places the loaded banner view using caller-supplied margins
 * and size. RemoveBannerAd destroys the ad and empties the container. Both listeners wrap the
 * current ad and container, so a load should come before a show.
 */
package cn.lannenia.supersdk.ad;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.lannenia.supersdk.CustomUnityPlayerActivity;
import cn.lannenia.supersdk.ad.callback.GMBannerAdInteractionCallback;
import cn.lannenia.supersdk.ad.callback.IBannerAdInteractionCallback;
import cn.lannenia.supersdk.ad.callback.IBannerAdLoadCallback;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

public class BannerAdMgr {
    private GMBannerAd mTTBannerViewAd;
    private GMBannerAdLoadCallback ttAdBannerLoadListener;
    private GMBannerAdListener ttAdBannerListener;
    private FrameLayout mBannerContainer;
    /**
     * Holds at most one deferred load. A second LoadBannerAd call made before the config arrives
     * overwrites the first, so only the latest request runs.
     */
    private Runnable mPendingLoad;

    private String TAG = "unity_with_android";
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            //配置更新，可在此加在广告
            Log.e(TAG, "load ad 在config 回调中加载广告");
            // The pending load runs and is then cleared, so a later config callback does not start
            // the same load again.
            if (mPendingLoad != null) {
                mPendingLoad.run();
                mPendingLoad = null;
            }
        }
    };

    public BannerAdMgr() {
        InitBannerAd();
    }

    /**
     * Returns the activity's android.R.id.content view, or null when there is no current activity.
     */
    private ViewGroup getRootLayout() {
        Activity currentActivity = CustomUnityPlayerActivity.GetActivity();
        if (currentActivity == null) {
            return null;
        }
        return currentActivity.findViewById(android.R.id.content);
    }

    private void removeViewFromRootView(View removeView) {
        ViewGroup mContentParent = getRootLayout();
        if (mContentParent != null && removeView != null) {
            mContentParent.removeView(removeView);
        }
    }

    /**
     * Each call adds a new MATCH_PARENT layer over the whole content view and returns it. It
     * returns null only when there is no activity.
     */
    private FrameLayout getFrameLayout() {
        Activity currentActivity = CustomUnityPlayerActivity.GetActivity();
        if (currentActivity == null) {
            return null;
        }
        FrameLayout frameLayout = new FrameLayout(currentActivity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        frameLayout.setLayoutParams(params);
        ViewGroup mContentParent = getRootLayout();
        mContentParent.addView(frameLayout);
        return frameLayout;
    }

    /**
     * The container is created in a runnable posted to the UI thread, so mBannerContainer stays
     * null until that runnable runs. A load made right after construction passes whatever value
     * the field holds at that moment.
     */
    public void InitBannerAd() {
        Log.i(TAG, "InitBannerAd");
        CustomUnityPlayerActivity.GetActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBannerContainer = getFrameLayout();
            }
        });
    }

    public void LoadBannerAd(String adPosId, int width, int height, IBannerAdLoadCallback callback) {
        Log.i(TAG, "LoadBannerAd");
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.i(TAG, "load ad 当前config配置存在，直接加载广告");
            loadBannerAd(adPosId, width, height, callback);
        } else {
            Log.i(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            //注册配置加载回调
            mPendingLoad = () -> loadBannerAd(adPosId, width, height, callback);
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }


    /**
     * Callers give the size in pixels, and it is converted to dip through UIUtils.px2dip before it
     * goes to setImageAdSize. A new GMBannerAd replaces the previous reference on every load.
     */
    private void loadBannerAd(String adPosId, int widthPx, int heightPx, IBannerAdLoadCallback loadCallback) {
        mTTBannerViewAd = new GMBannerAd(CustomUnityPlayerActivity.GetActivity(), adPosId);
        // The load callback is bound to this new ad and to the container as it is now.
        SetBannerAdLoadListener(new cn.lannenia.supersdk.ad.callback.GMBannerAdLoadCallback(mTTBannerViewAd, mBannerContainer, loadCallback));
        int widthDip = UIUtils.px2dip(CustomUnityPlayerActivity.GetActivity(), widthPx);
        int heightDip = UIUtils.px2dip(CustomUnityPlayerActivity.GetActivity(), heightPx);
        GMAdSlotBanner adSlotBanner = new GMAdSlotBanner.Builder()
                .setBannerSize(6)
                .setImageAdSize(widthDip, heightDip)
                .setRefreshTime(30)
                .setAllowShowCloseBtn(true)
                .build();
        mTTBannerViewAd.loadAd(adSlotBanner, ttAdBannerLoadListener);
    }

    /**
     * paramX and paramY become the left and top margins. paramWidth and paramHeight replace the
     * MATCH_PARENT size. The interaction wrapper is built even when no ad is loaded, but it is
     * attached only to an existing ad.
     */
    public void ShowBannerAd(int paramX, int paramY, int paramWidth, int paramHeight, IBannerAdInteractionCallback showCallback) {
        Log.i(TAG, "ShowBannerAd");
        SetBannerAdInteractionListener(new GMBannerAdInteractionCallback(mTTBannerViewAd, mBannerContainer, showCallback));
        if (mTTBannerViewAd != null) {
            mTTBannerViewAd.setAdBannerListener(ttAdBannerListener);
        }
        CustomUnityPlayerActivity.GetActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBannerContainer != null) {
                    // Clears any earlier banner view, so at most one banner stays in the
                    // container.
                    mBannerContainer.removeAllViews();
                }

                if(mTTBannerViewAd != null) {
                    View bannerView = mTTBannerViewAd.getBannerView();
                    if(bannerView != null){
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        // Pinning the view to the top makes the margins measure from the
                        // container's top-left corner.
                        layoutParams.gravity = Gravity.TOP;
                        layoutParams.setMargins(paramX,paramY,0,0);
                        layoutParams.width = paramWidth;
                        layoutParams.height = paramHeight;
                        bannerView.setLayoutParams(layoutParams);
                        // The background follows the theme flag set through AdMgr.SetTheme: black
                        // when dark, otherwise white.
                        if(AdMgr.Instance().IsDarkTheme){
                            //设置banner的背景颜色
                            bannerView.setBackgroundColor(Color.BLACK);
                        }else {
                            bannerView.setBackgroundColor(Color.WHITE);
                        }

                        mBannerContainer.addView(bannerView);
                    }
                }
            }
        });
    }

    /**
     * destroy() runs on the calling thread, while the view removal is posted to the UI thread. The
     * field still points at the destroyed ad afterwards.
     */
    public void RemoveBannerAd() {
        if (mTTBannerViewAd != null) {
            mTTBannerViewAd.destroy();
        }
        CustomUnityPlayerActivity.GetActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBannerContainer != null) {
                    mBannerContainer.removeAllViews();
                }
            }
        });
    }


    private void SetBannerAdLoadListener(GMBannerAdLoadCallback callback) {
        this.ttAdBannerLoadListener = callback;
    }

    private void SetBannerAdInteractionListener(GMBannerAdListener callback) {
        this.ttAdBannerListener = callback;
    }
}
