/*
 * Receives a native load result: the number of ads loaded, or a failure.
 */
package cn.lannenia.supersdk.ad.callback;

/**
 * 信息流广告的加载回调，由Unity实现
 */
public interface INativeAdLoadCallback {
    void OnAdLoaded(int adCount);

    void OnAdLoadedFail(int code, String message);
}
