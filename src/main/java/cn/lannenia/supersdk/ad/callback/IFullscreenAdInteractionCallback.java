/*
 * Receives full-screen video events; a failed show carries a code and a message, and reward
 * verification carries the flag, the amount and the reward name.
 */
package cn.lannenia.supersdk.ad.callback;

/**
 * 全屏视频广告的展示回调，由Unity实现
 */
public interface IFullscreenAdInteractionCallback {
    void OnFullVideoAdShow();

    void OnFullVideoAdShowFail(int code, String message);

    void OnFullVideoAdClick();

    void OnFullVideoAdClosed();

    void OnVideoComplete();

    void OnVideoError();

    void OnSkippedVideo();

    void OnRewardVerify(boolean rewardVerify, float amount, String rewardName);
}
