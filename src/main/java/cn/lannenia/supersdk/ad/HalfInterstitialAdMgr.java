/*
 * Loads and shows one half-screen interstitial ad through the mediation SDK. A load goes straight
 * to the SDK when its config is present. Otherwise the request is stored in mPendingLoad and
 * replayed once from the config callback, and a newer deferred request replaces an older one. Each
 * load creates a new ad object and wraps the caller's load callback around it. The show method
 * displays the ad on the UI thread only when it exists and reports ready. The remove method
 * destroys it.
 */
package cn.lannenia.supersdk.ad;

import android.util.Log;

import cn.lannenia.supersdk.CustomUnityPlayerActivity;
import cn.lannenia.supersdk.ad.callback.GMHalfInterstitialAdInteractionCallback;
import cn.lannenia.supersdk.ad.callback.GMHalfInterstitialAdLoadCallback;
import cn.lannenia.supersdk.ad.callback.IHalfInterstitialAdInteractionCallback;
import cn.lannenia.supersdk.ad.callback.IHalfInterstitialAdLoadCallback;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdListener;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;

public class HalfInterstitialAdMgr {
    private GMInterstitialAd mInterstitialAd;
    private GMInterstitialAdListener ttAdinterstitialListener;
    private GMInterstitialAdLoadCallback ttAdinterstitialLoadListener;
    /**
     * Holds at most one deferred load. A later call made before the config arrives overwrites it.
     */
    private Runnable mPendingLoad;

    private String TAG = "unity_with_android";
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            //配置更新，可在此加在广告
            Log.e(TAG, "load ad 在config 回调中加载广告");
            // The pending load runs and is then cleared, so a repeated config callback does not
            // load again.
            if (mPendingLoad != null) {
                mPendingLoad.run();
                mPendingLoad = null;
            }
        }
    };

    public void LoadHalfInterstitialAd(String adPosId, IHalfInterstitialAdLoadCallback loadCallback) {
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.e(TAG, "load ad 当前config配置存在，直接加载广告");
            loadHalfInterstitialAd(adPosId, loadCallback);
        } else {
            Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            //注册配置加载回调
            mPendingLoad = () -> loadHalfInterstitialAd(adPosId, loadCallback);
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }


    /**
     * Each call replaces mInterstitialAd, and the load listener is bound to that new object.
     */
    private void loadHalfInterstitialAd(String adPosId, IHalfInterstitialAdLoadCallback loadCallback) {
        mInterstitialAd = new GMInterstitialAd(CustomUnityPlayerActivity.GetActivity(), adPosId);
        SetHalfInterstitialAdLoadListener(new GMHalfInterstitialAdLoadCallback(mInterstitialAd, loadCallback));
        // The image size is fixed at 600 by 600 and the volume at 0.5, whatever the screen or the
        // caller's request.
        GMAdSlotInterstitial  adSlotInterstitial = new GMAdSlotInterstitial.Builder()
                //百度需要的参数
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                //广点通需要的参数
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setImageAdSize(600, 600)
                .setVolume(0.5f)
                .build();

        mInterstitialAd.loadAd(adSlotInterstitial, ttAdinterstitialLoadListener);
    }

    /**
     * The interaction wrapper is built and stored before the readiness check. When no ready ad
     * exists, the method does nothing more and invokes no callback here.
     */
    public void ShowHalfInterstitialAd(IHalfInterstitialAdInteractionCallback interactionCallback){
        SetHalfInterstitialAdInteractionListener(new GMHalfInterstitialAdInteractionCallback(mInterstitialAd, interactionCallback));

        if (mInterstitialAd != null && mInterstitialAd.isReady()) {
            //设置广告交互监听回调
            mInterstitialAd.setAdInterstitialListener(ttAdinterstitialListener);
            CustomUnityPlayerActivity.GetActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The runnable reads mInterstitialAd when it runs, not when it was posted, so
                    // a reload in between would show the newer object.
                    mInterstitialAd.showAd(CustomUnityPlayerActivity.GetActivity());
                }
            });

        }
    }

    /**
     * Destroys the ad but keeps the reference, so a later show depends on isReady() for that
     * destroyed object.
     */
    public void  RemoveHalfInterstitialAd(){
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
    }

    private void SetHalfInterstitialAdInteractionListener(GMInterstitialAdListener callback){
        this.ttAdinterstitialListener = callback;
    }

    private void SetHalfInterstitialAdLoadListener(GMInterstitialAdLoadCallback ttAdinterstitialLoadListener){
        this.ttAdinterstitialLoadListener = ttAdinterstitialLoadListener;
    }

}
