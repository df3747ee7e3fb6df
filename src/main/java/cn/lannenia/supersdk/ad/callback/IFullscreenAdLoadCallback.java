/*
 * Receives full-screen video load progress: loaded, cached, or failed with a code and a message.
 */
package cn.lannenia.supersdk.ad.callback;

/**
 * 全屏视频广告的加载回调，由Unity实现
 */
public interface IFullscreenAdLoadCallback {
    void OnFullVideoAdLoad();

    void OnFullVideoCached();

    void OnFullVideoLoadFail(int code, String message);
}
