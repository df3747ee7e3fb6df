/*
 * Receives native ad clicks, shows, and render failures with a code and a message.
 */
package cn.lannenia.supersdk.ad.callback;

/**
 * 信息流广告的展示回调，由Unity实现
 */
public interface INativeAdInteractionCallback {
    void OnAdClick();

    void OnAdShow();

    void OnRenderFail(int code, String message);
}
