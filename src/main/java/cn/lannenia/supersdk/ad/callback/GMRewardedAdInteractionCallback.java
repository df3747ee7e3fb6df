/*
 * Forwards every GroMore rewarded video event to IRewardedAdInteractionCallback under the same
 * name with a capital first letter. Only plain values are passed, so no SDK type reaches the Unity
 * side.
 */
package cn.lannenia.supersdk.ad.callback;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;

public class GMRewardedAdInteractionCallback implements GMRewardedAdListener {
    /**
     * Every event calls it, so the constructor's callback must not be null.
     */
    private IRewardedAdInteractionCallback mCallback;

    public GMRewardedAdInteractionCallback(GMRewardAd rewardAd, IRewardedAdInteractionCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onRewardedAdShow() {
        mCallback.OnRewardedAdShow();
    }

    @Override
    public void onRewardedAdShowFail(AdError adError) {
        mCallback.OnRewardedAdShowFail(adError.code, adError.message);
    }

    @Override
    public void onRewardClick() {
        mCallback.OnRewardClick();
    }

    @Override
    public void onRewardedAdClosed() {
        mCallback.OnRewardedAdClosed();
    }

    @Override
    public void onVideoComplete() {
        mCallback.OnVideoComplete();
    }

    @Override
    public void onVideoError() {
        mCallback.OnVideoError();
    }

    @Override
    public void onRewardVerify(RewardItem rewardItem) {
        // The RewardItem becomes its verify flag, its amount and its reward name, in that order,
        // matching the interface's parameters.
        mCallback.OnRewardVerify(rewardItem.rewardVerify(), rewardItem.getAmount(), rewardItem.getRewardName());
    }

    @Override
    public void onSkippedVideo() {
        mCallback.OnSkippedVideo();
    }
}
