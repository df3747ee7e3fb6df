/*
 * Receives a banner load outcome: success, or failure with a code and a message.
 */
package cn.lannenia.supersdk.ad.callback;

/**
 * Banner广告的加载回调，由Unity实现
 */
public interface IBannerAdLoadCallback {
    void OnAdLoaded();

    void OnAdFailedToLoad(int code, String message);
}
