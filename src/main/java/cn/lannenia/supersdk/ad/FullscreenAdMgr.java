/*
 * Loads and shows one full-screen video ad through the mediation SDK. A load runs at once when the
 * SDK config is present. Otherwise it is kept in mPendingLoad and run from the config callback,
 * and only the latest deferred request survives. loadFullVideoAd creates a new ad, wraps the
 * caller's load callback around it and requests it with the caller's orientation. ShowFullVideoAd
 * shows only an ad that exists and reports itself ready, and RemoveFullVideoAd destroys the
 * current ad.
 */
package cn.lannenia.supersdk.ad;

import android.util.Log;

import cn.lannenia.supersdk.CustomUnityPlayerActivity;
import cn.lannenia.supersdk.ToolsForUnity;
import cn.lannenia.supersdk.ad.callback.GMFullscreenAdInteractionCallback;
import cn.lannenia.supersdk.ad.callback.GMFullscreenAdLoadCallback;
import cn.lannenia.supersdk.ad.callback.IFullscreenAdInteractionCallback;
import cn.lannenia.supersdk.ad.callback.IFullscreenAdLoadCallback;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

public class FullscreenAdMgr {
    private GMFullVideoAd mttFullVideoAd;

    private GMFullVideoAdListener ttAdFullVideoListener;
    private GMFullVideoAdLoadCallback ttAdFullVideoLoadListener;
    /**
     * Holds at most one deferred load. A newer call made before the config arrives replaces it.
     */
    private Runnable mPendingLoad;

    private String TAG = "unity_with_android";
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            //配置更新，可在此加在广告
            Log.e(TAG, "load ad 在config 回调中加载广告");
            // The pending load runs and is then cleared, so a repeated config callback does not
            // reload.
            if (mPendingLoad != null) {
                mPendingLoad.run();
                mPendingLoad = null;
            }
        }
    };

    public void LoadFullVideoAd(String adPosId,  int orientation, IFullscreenAdLoadCallback loadCallback) {
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.e(TAG, "load ad 当前config配置存在，直接加载广告");
            loadFullVideoAd(adPosId, orientation, loadCallback);
        } else {
            Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            //注册配置加载回调
            mPendingLoad = () -> loadFullVideoAd(adPosId, orientation, loadCallback);
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * Each load replaces mttFullVideoAd with a new ad object, and the load listener wraps that
     * object.
     */
    private void loadFullVideoAd(String adPosId, int orientation, IFullscreenAdLoadCallback loadCallback) {
        mttFullVideoAd = new GMFullVideoAd(CustomUnityPlayerActivity.GetActivity(), adPosId);
        //创建加载监听器
        SetFullVideoAdLoadListener(new GMFullscreenAdLoadCallback(mttFullVideoAd, loadCallback));
        // The user ID sent to the SDK is the device ID from ToolsForUnity, not AdMgr.UserId.
        GMAdSlotFullVideo gmAdSlotFullVideo = new GMAdSlotFullVideo.Builder()
                //广点通需要的参数
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                //百度需要的参数
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setUserID(ToolsForUnity.GetDeviceId())
                .setOrientation(orientation)
                .build();
        mttFullVideoAd.loadAd(gmAdSlotFullVideo, ttAdFullVideoLoadListener);
    }

    /**
     * The interaction wrapper is stored before the readiness check. When the ad is missing or not
     * ready, the method returns without showing anything and without invoking the caller's
     * callback here.
     */
    public void ShowFullVideoAd(IFullscreenAdInteractionCallback interactionCallback){
        SetFullVideoAdInteractionListener(new GMFullscreenAdInteractionCallback(mttFullVideoAd, interactionCallback));
        if (mttFullVideoAd != null && mttFullVideoAd.isReady()) {
            //设置广告交互监听回调
            mttFullVideoAd.setFullVideoAdListener(ttAdFullVideoListener);
            CustomUnityPlayerActivity.GetActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The runnable reads the field when it runs, so a reload between posting and
                    // running would show the newer ad object.
                    mttFullVideoAd.showFullAd(CustomUnityPlayerActivity.GetActivity());
                }
            });

        }
    }

    /**
     * Destroys the ad but keeps the reference, so later show calls rely on isReady() for that
     * destroyed object.
     */
    public void RemoveFullVideoAd(){
        if(mttFullVideoAd != null) {
            mttFullVideoAd.destroy();
        }
    }

    private void SetFullVideoAdInteractionListener( GMFullVideoAdListener callback){
        this.ttAdFullVideoListener = callback;
    }

    private void SetFullVideoAdLoadListener(GMFullVideoAdLoadCallback ttAdFullVideoLoadListener){
        this.ttAdFullVideoLoadListener = ttAdFullVideoLoadListener;
    }
}
