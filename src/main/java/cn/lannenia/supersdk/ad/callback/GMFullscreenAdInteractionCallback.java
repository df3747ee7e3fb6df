/*
 * Forwards every GroMore full-screen video event to IFullscreenAdInteractionCallback, each to the
 * method of the same name with a capital first letter. Only plain values go across: a failed show
 * becomes a code and a message, and a reward becomes three values.
 */
package cn.lannenia.supersdk.ad.callback;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;

public class GMFullscreenAdInteractionCallback implements GMFullVideoAdListener {
    /**
     * Every event calls it, so the callback given to the constructor must be non-null.
     */
    private IFullscreenAdInteractionCallback mCallback;

    public GMFullscreenAdInteractionCallback(GMFullVideoAd fullVideoAd, IFullscreenAdInteractionCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onFullVideoAdShow() {
        mCallback.OnFullVideoAdShow();
    }

    @Override
    public void onFullVideoAdShowFail(AdError adError) {
        mCallback.OnFullVideoAdShowFail(adError.code, adError.message);
    }

    @Override
    public void onFullVideoAdClick() {
        mCallback.OnFullVideoAdClick();
    }

    @Override
    public void onFullVideoAdClosed() {
        mCallback.OnFullVideoAdClosed();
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
    public void onSkippedVideo() {
        mCallback.OnSkippedVideo();
    }

    @Override
    public void onRewardVerify(RewardItem rewardItem) {
        // The RewardItem is flattened into its verify flag, its amount and its reward name, the
        // three arguments the Unity side receives; the item object itself is not passed on.
        mCallback.OnRewardVerify(rewardItem.rewardVerify(), rewardItem.getAmount(), rewardItem.getRewardName());
    }
}
