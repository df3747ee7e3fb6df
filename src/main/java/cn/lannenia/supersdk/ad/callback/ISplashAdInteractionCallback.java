/*
 * Receives splash ad events; only a failed show carries data, the error code and message.
 */
package cn.lannenia.supersdk.ad.callback;

/**
 * 开屏广告的展示回调，由Unity实现
 */
public interface ISplashAdInteractionCallback {
    void OnAdClicked();

    void OnAdShow();

    void OnAdShowFail(int code, String message);

    void OnAdSkip();

    void OnAdDismiss();
}
