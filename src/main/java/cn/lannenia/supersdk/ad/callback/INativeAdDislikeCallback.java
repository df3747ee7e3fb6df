/*
 * Receives the dislike dialog's events; a selection carries the chosen position and its value.
 */
package cn.lannenia.supersdk.ad.callback;

/**
 * 信息流广告的不喜欢回调，由Unity实现
 */
public interface INativeAdDislikeCallback {
    void OnSelected(int position, String value);

    void OnCancel();

    void OnRefuse();

    void OnShow();
}
