/*
 * Receives rewarded video events; a failed show carries a code and a message, and reward
 * verification carries the flag, the amount and the reward name.
 */
package cn.lannenia.supersdk.ad.callback;

/**
 * 激励视频广告的展示回调，由Unity实现
 */
public interface IRewardedAdInteractionCallback {
    void OnRewardedAdShow();

    void OnRewardedAdShowFail(int code, String message);

    void OnRewardClick();

    void OnRewardedAdClosed();

    void OnVideoComplete();

    void OnVideoError();

    void OnRewardVerify(boolean rewardVerify, float amount, String rewardName);

    void OnSkippedVideo();
}
