/*
 * Receives each banner display event; only a failed show carries data, namely the error code and
 * message.
 */
package cn.lannenia.supersdk.ad.callback;

/**
 * Banner广告的展示回调，由Unity实现
 */
public interface IBannerAdInteractionCallback {
    void OnAdOpened();

    void OnAdLeftApplication();

    void OnAdClosed();

    void OnAdShow();

    void OnAdShowFail(int code, String message);

    void OnAdClicked();
}
