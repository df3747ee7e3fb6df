// Stand-in for the GroMore SDK (com.bytedance.msdk), which can't be had here: only what this project calls.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.StandInAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

/**
 * Showing plays no video here: show, completion, an always-verified slot reward and close all fire
 * at once, whereas the real SDK reports them as playback proceeds.
 */
public class GMRewardAd extends StandInAd {
    private GMAdSlotRewardVideo mAdSlot;
    private GMRewardedAdListener mListener;

    public GMRewardAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, GMRewardedAdLoadCallback callback) {
        mAdSlot = adSlot;
        load(() -> {
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        }, callback::onRewardVideoLoadFail);
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        mListener = listener;
    }

    // the video plays through: the slot's reward is verified
    public void showRewardAd(Activity activity) {
        mListener.onRewardedAdShow();
        mListener.onVideoComplete();
        mListener.onRewardVerify(new RewardItem() {
            @Override
            public boolean rewardVerify() {
                return true;
            }

            @Override
            public float getAmount() {
                return mAdSlot.getRewardAmount();
            }

            @Override
            public String getRewardName() {
                return mAdSlot.getRewardName();
            }
        });
        mListener.onRewardedAdClosed();
    }
}
