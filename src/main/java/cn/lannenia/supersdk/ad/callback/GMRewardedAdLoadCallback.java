/*
 * Forwards rewarded video load progress to IRewardedAdLoadCallback: loaded and cached arrive as
 * two separate calls, and a failure arrives as a code and a message.
 */
package cn.lannenia.supersdk.ad.callback;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;

/**
 * Named in full because this class's own simple name matches the SDK interface and would shadow an
 * import.
 */
public class GMRewardedAdLoadCallback implements com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback {
    private IRewardedAdLoadCallback mCallback;

    public GMRewardedAdLoadCallback(GMRewardAd rewardAd, IRewardedAdLoadCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onRewardVideoAdLoad() {
        mCallback.OnRewardVideoAdLoad();
    }

    @Override
    public void onRewardVideoCached() {
        mCallback.OnRewardVideoCached();
    }

    @Override
    public void onRewardVideoLoadFail(AdError adError) {
        mCallback.OnRewardVideoLoadFail(adError.code, adError.message);
    }
}
