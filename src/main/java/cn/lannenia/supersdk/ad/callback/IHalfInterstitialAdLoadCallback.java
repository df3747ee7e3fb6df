/*
 * Receives an interstitial load outcome: success, or a code and a message.
 */
package cn.lannenia.supersdk.ad.callback;

/**
 * 半屏插屏广告的加载回调，由Unity实现
 */
public interface IHalfInterstitialAdLoadCallback {
    void OnInterstitialLoad();

    void OnInterstitialLoadFail(int code, String message);
}
