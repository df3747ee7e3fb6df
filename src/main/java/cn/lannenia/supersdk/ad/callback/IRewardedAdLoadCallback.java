/*
 * Receives rewarded video load progress: loaded, cached, or failed with a code and a message.
 */
package cn.lannenia.supersdk.ad.callback;

/**
 * 激励视频广告的加载回调，由Unity实现
 */
public interface IRewardedAdLoadCallback {
    void OnRewardVideoAdLoad();

    void OnRewardVideoCached();

    void OnRewardVideoLoadFail(int code, String message);
}
