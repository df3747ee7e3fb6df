/*
 * Forwards ad requests from one entry point to six format managers: splash, banner, native,
 * half-screen interstitial, fullscreen video and rewarded video. The lazily created singleton
 * builds the managers once in OnInstanceInit. Each public ad method hands its arguments unchanged
 * to the matching manager, which keeps the loaded ad and decides what a show call does. The class
 * also holds state that the managers read back through Instance(), such as the dark-theme flag
 * used for banner backgrounds.
 */
package cn.lannenia.supersdk.ad;

import android.util.Log;

import cn.lannenia.supersdk.ad.callback.IBannerAdInteractionCallback;
import cn.lannenia.supersdk.ad.callback.IBannerAdLoadCallback;
import cn.lannenia.supersdk.ad.callback.IFullscreenAdInteractionCallback;
import cn.lannenia.supersdk.ad.callback.IFullscreenAdLoadCallback;
import cn.lannenia.supersdk.ad.callback.IHalfInterstitialAdInteractionCallback;
import cn.lannenia.supersdk.ad.callback.IHalfInterstitialAdLoadCallback;
import cn.lannenia.supersdk.ad.callback.INativeAdDislikeCallback;
import cn.lannenia.supersdk.ad.callback.INativeAdInteractionCallback;
import cn.lannenia.supersdk.ad.callback.INativeAdLoadCallback;
import cn.lannenia.supersdk.ad.callback.IRewardedAdInteractionCallback;
import cn.lannenia.supersdk.ad.callback.IRewardedAdLoadCallback;
import cn.lannenia.supersdk.ad.callback.ISplashAdInteractionCallback;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;

public class AdMgr {
    /**
     * volatile is needed for the double-checked locking in Instance(), so a thread that skips the
     * lock still sees the reference another thread published.
     */
    private static volatile AdMgr _instance;
    private SplashAdMgr _splashAd;
    private BannerAdMgr _bannerAd;
    private NativeAdMgr _nativeAd;
    private HalfInterstitialAdMgr _halfInterstitialAd;
    private FullscreenAdMgr _fullscreenAd;
    private RewardedAdMgr _rewardedAd;

    private String TAG = "unity_with_android";
    public String UserId;
    public boolean IsDarkTheme = false;


    /**
     * Only logs when the SDK config arrives. Deferred loads are replayed by the callbacks that
     * each format manager registers itself, not by this one.
     */
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            //配置更新，可在此加在广告
            Log.e(TAG, "load ad 在config 回调中加载广告");
        }
    };

    /**
     * The first null check avoids taking the lock once the instance exists. The second check,
     * inside the lock, stops two threads that both saw null from each creating an instance.
     */
    public static AdMgr Instance() {
        if (_instance == null) {
            synchronized (AdMgr.class) {
                if (_instance == null) {
                    _instance = new AdMgr();
                    _instance.OnInstanceInit();
                }
            }
        }
        return _instance;
    }

    private void OnInstanceInit() {
        _splashAd = new SplashAdMgr();
        // The BannerAdMgr constructor posts work through
        // CustomUnityPlayerActivity.GetActivity().runOnUiThread, so the first Instance() call must
        // happen while that activity is available.
        _bannerAd = new BannerAdMgr();
        // Unlike the other five managers, the native manager comes from NativeAdMgr.Instance()
        // instead of being constructed here.
        _nativeAd = NativeAdMgr.Instance();
        _halfInterstitialAd = new HalfInterstitialAdMgr();
        _fullscreenAd = new FullscreenAdMgr();
        _rewardedAd = new RewardedAdMgr();

        Log.e(TAG, "Android AdMgr Instance");

        // The callback is registered only when the config is not loaded yet, so it logs at most
        // once per singleton creation.
        if (!GMMediationAdSdk.configLoadSuccess()) {
            Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            //注册配置加载回调
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    public void SetUserId(String userId) {
        UserId = userId;
    }

    /**
     * Only index 1 turns on the dark flag. Any other value, including 0 or a negative number,
     * clears it, but the raw index still goes to the SDK. For example, SetTheme(2) sets
     * IsDarkTheme to false and passes 2 to setThemeStatus.
     */
    public void SetTheme(int index) {
        if (index == 1) {
            IsDarkTheme = true;
        } else {
            IsDarkTheme = false;
        }
        GMMediationAdSdk.setThemeStatus(index);
    }

    public void LoadSplash() {
        this._splashAd.LoadSplash();
    }

    public void ShowSplash(ISplashAdInteractionCallback cb) {
        this._splashAd.ShowSplash(cb);
    }

    /**
     * The banner manager already runs InitBannerAd in its constructor. Each call here adds one
     * more full-screen container to the content view and replaces the reference, and the earlier
     * container is left in place.
     */
    public void InitBanner() {
        this._bannerAd.InitBannerAd();
    }

    public void LoadBanner(String adPosId, int width, int height, IBannerAdLoadCallback bannerAdLoadCallback) {
        this._bannerAd.LoadBannerAd(adPosId, width, height, bannerAdLoadCallback);
    }

    public void ShowBanner(int marginLeft, int marginTop, int width, int height, IBannerAdInteractionCallback callback) {

        this._bannerAd.ShowBannerAd(marginLeft, marginTop, width, height, callback);
    }

    public void RemoveBanner() {
        this._bannerAd.RemoveBannerAd();
    }

    public void LoadNative(String adPosId, int expressViewWidth, int expressViewHeight, int adCount, int type, INativeAdLoadCallback callback) {
        this._nativeAd.LoadNativeAd(adPosId, expressViewWidth, expressViewHeight, adCount, type, callback);
    }

    public void ShowNative(INativeAdDislikeCallback dislikeCallback, INativeAdInteractionCallback interactionCallback) {
        this._nativeAd.ShowNativeAd(dislikeCallback, interactionCallback);
    }

    public void RemoveNative() {
        this._nativeAd.RemoveNativeAd();
    }

    public void LoadHalfInterstitial(String adPosId, IHalfInterstitialAdLoadCallback loadCallback) {
        this._halfInterstitialAd.LoadHalfInterstitialAd(adPosId, loadCallback);
    }

    public void ShowHalfInterstitial(IHalfInterstitialAdInteractionCallback interactionCallback) {
        this._halfInterstitialAd.ShowHalfInterstitialAd(interactionCallback);
    }

    public void RemoveHalfInterstitial() {
        this._halfInterstitialAd.RemoveHalfInterstitialAd();
    }

    public void LoadFullscreen(String adPosId, int orientation, IFullscreenAdLoadCallback callback) {
        this._fullscreenAd.LoadFullVideoAd(adPosId, orientation, callback);
    }

    public void ShowFullscreen(IFullscreenAdInteractionCallback callback) {
        this._fullscreenAd.ShowFullVideoAd(callback);
    }

    public void RemoveFullscreen() {
        this._fullscreenAd.RemoveFullVideoAd();
    }

    public void LoadRewarded(String adPosId, int orientation, IRewardedAdLoadCallback callback) {
        this._rewardedAd.LoadRewardedAd(adPosId, orientation, callback);
    }

    /**
     * Same as LoadRewarded, but also passes the caller's extra string through to the rewarded
     * manager.
     */
    public void LoadRewardedServerJudge(String adPosId, int orientation, IRewardedAdLoadCallback callback, String extra) {
        this._rewardedAd.LoadRewardedAdServerJudge(adPosId, orientation, callback, extra);
    }

    public void ShowRewarded(IRewardedAdInteractionCallback callback) {
        this._rewardedAd.ShowRewardedAd(callback);
    }

    public void RemoveRewarded() {
        this._rewardedAd.RemoveRewardedAd();
    }
}
