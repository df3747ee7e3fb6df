/*
 * Loads and shows one rewarded video at a time through GMMediationAdSdk. A load runs at once when
 * the SDK config is ready; otherwise it is parked in mPendingLoad and run from
 * mSettingConfigCallback when the config arrives. Each load builds a new GMRewardAd in
 * mttRewardedAd, and a later ShowRewardedAd shows that same instance. A new load replaces the
 * previous ad object and load listener.
 */
package cn.lannenia.supersdk.ad;

import android.util.Log;

import cn.lannenia.supersdk.CustomUnityPlayerActivity;
import cn.lannenia.supersdk.ad.callback.GMRewardedAdInteractionCallback;
import cn.lannenia.supersdk.ad.callback.IRewardedAdInteractionCallback;
import cn.lannenia.supersdk.ad.callback.IRewardedAdLoadCallback;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.HashMap;
import java.util.Map;

public class RewardedAdMgr {

    /**
     * Replaced on every ShowRewardedAd call and attached to the ad just before it is shown.
     */
    private GMRewardedAdListener ttAdRewardedListener;
    /**
     * Replaced on every load so that loadAd reports to the wrapper built around the current ad.
     */
    private GMRewardedAdLoadCallback ttAdRewardedLoadListener;
    private GMRewardAd mttRewardedAd;
    /**
     * Holds only the most recent deferred load, so a second call before the config arrives
     * overwrites the first.
     */
    private Runnable mPendingLoad;
    private String TAG = "unity_with_android";

    /**
     * 加载激励视频
     */
    public void LoadRewardedAd(String adUnitId, int orientation, IRewardedAdLoadCallback callback){
        if(GMMediationAdSdk.configLoadSuccess()){
            Log.e(TAG, "load ad 当前config配置存在，直接加载广告");
            loadRewardedAd(adUnitId, orientation, callback,"");
        } else {
            Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            //设置Sdk config配置加载监听，在config配置加载完成后回调
            mPendingLoad = () -> loadRewardedAd(adUnitId, orientation, callback, "");
            // The same callback object is registered each time a load is deferred, and its null
            // check keeps a repeated configLoad from loading twice.
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * Same flow as LoadRewardedAd, except that userId reaches the per-network custom data instead
     * of an empty string.
     */
    public void LoadRewardedAdServerJudge(String adUnitId, int orientation, IRewardedAdLoadCallback callback, String userId){
        if(GMMediationAdSdk.configLoadSuccess()){
            Log.e(TAG, "load ad 当前config配置存在，直接加载广告");
            loadRewardedAd(adUnitId, orientation, callback,userId);
        } else {
            Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            //设置Sdk config配置加载监听，在config配置加载完成后回调
            mPendingLoad = () -> loadRewardedAd(adUnitId, orientation, callback, userId);
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    private void loadRewardedAd(String adUnitId, int orientation, IRewardedAdLoadCallback callback, String userId){
        mttRewardedAd = new GMRewardAd(CustomUnityPlayerActivity.GetActivity(), adUnitId);
        // Must run before loadAd below, which reads the field this sets.
        SetRewardedAdLoadListener(new cn.lannenia.supersdk.ad.callback.GMRewardedAdLoadCallback(mttRewardedAd,callback));

        // The same userId goes under three network keys; LoadRewardedAd passes an empty string
        // here.
        Map<String, String> customData = new HashMap<String, String>();
        customData.put("pangle",userId);
        customData.put("gdt",userId);
        customData.put("ks",userId);

        // The reward is fixed at 100 of one named item, and the slot's user id comes from AdMgr
        // rather than the userId parameter.
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setMuted(false) // 设置mediation物料加载时候否静音
                .setVolume(1.0f) // 设置mediation激励视频的音量
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build()) // 优量汇的个性化设置
                .setCustomData(customData) //设置自定义字段
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(100)  //奖励的数量
                .setUserID(AdMgr.Instance().UserId)//用户id
                .setUseSurfaceView(true) //视频渲染是否使用SurfaceView
                .setOrientation(orientation) //期望视频的播放方向
                .build();
        mttRewardedAd.loadAd(adSlot, ttAdRewardedLoadListener);
    }

    /**
     * 展示激励视频
     */
    public void ShowRewardedAd(IRewardedAdInteractionCallback callback){
        // The wrapper is built before the readiness check, so when there is no ad or it is not
        // ready, nothing else happens and this method never calls the caller's callback.
        SetRewardedAdInteractionListener(new GMRewardedAdInteractionCallback(mttRewardedAd,callback));
        if(mttRewardedAd != null && mttRewardedAd.isReady()){
            mttRewardedAd.setRewardAdListener(ttAdRewardedListener);
            //开始显示广告
            CustomUnityPlayerActivity.GetActivity().runOnUiThread( new Runnable(){
                @Override
                public void run(){
                    mttRewardedAd.showRewardAd(CustomUnityPlayerActivity.GetActivity());
                }
            } );
        }
    }

    public void RemoveRewardedAd(){
        //释放广告
        if(mttRewardedAd != null){
            mttRewardedAd.destroy();
        }
    }

    private void SetRewardedAdInteractionListener(GMRewardedAdListener ttAdRewardedListener){
        this.ttAdRewardedListener = ttAdRewardedListener;
    }

    private void SetRewardedAdLoadListener(GMRewardedAdLoadCallback ttAdRewardedLoadListener){
        this.ttAdRewardedLoadListener = ttAdRewardedLoadListener;
    }

    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() { //config配置加载监听回调
            Log.e(TAG, "load ad 在config 回调中加载广告");
            if (mPendingLoad != null) {
                mPendingLoad.run();
                // Cleared after running, so each deferred load runs at most once.
                mPendingLoad = null;
            }
        }
    };



}
