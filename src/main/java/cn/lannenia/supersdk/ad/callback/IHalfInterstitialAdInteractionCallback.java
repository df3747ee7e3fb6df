/*
 * Receives half-screen interstitial display events; only a failed show carries data, namely the
 * error code and message.
 */
package cn.lannenia.supersdk.ad.callback;

/**
 * 半屏插屏广告的展示回调，由Unity实现
 */
public interface IHalfInterstitialAdInteractionCallback {
    void OnInterstitialShow();

    void OnInterstitialShowFail(int code, String message);

    void OnInterstitialAdClick();

    void OnInterstitialClosed();

    void OnAdOpened();

    void OnAdLeftApplication();
}
