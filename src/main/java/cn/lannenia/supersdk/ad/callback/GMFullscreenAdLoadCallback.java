/*
 * Forwards full-screen video load progress to IFullscreenAdLoadCallback: loaded and cached arrive
 * as separate calls and are each passed on as they come, and a failure arrives as a code and a
 * message.
 */
package cn.lannenia.supersdk.ad.callback;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;

public class GMFullscreenAdLoadCallback implements GMFullVideoAdLoadCallback {
    /**
     * Both success calls and the failure call use it, so it must not be null.
     */
    private IFullscreenAdLoadCallback mCallback;

    public GMFullscreenAdLoadCallback(GMFullVideoAd fullVideoAd, IFullscreenAdLoadCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onFullVideoAdLoad() {
        mCallback.OnFullVideoAdLoad();
    }

    @Override
    public void onFullVideoCached() {
        mCallback.OnFullVideoCached();
    }

    @Override
    public void onFullVideoLoadFail(AdError adError) {
        mCallback.OnFullVideoLoadFail(adError.code, adError.message);
    }
}
