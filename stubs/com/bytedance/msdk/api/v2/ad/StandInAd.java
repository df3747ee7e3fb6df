// Stand-in for the GroMore SDK (com.bytedance.msdk), which can't be had here: only what this project calls.
package com.bytedance.msdk.api.v2.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;

import java.util.function.Consumer;

// what every stand-in ad shares; the stand-in serves its own plain ads as network 1, with no bidding
public abstract class StandInAd {
    public static final int ERROR_EMPTY_AD_UNIT_ID = 40001;
    protected final Context mContext;
    protected final String mAdUnitId;
    private boolean mLoaded;

    protected StandInAd(Context context, String adUnitId) {
        mContext = context;
        mAdUnitId = adUnitId;
    }

    // the load is posted on the main looper: an ad unit id loads, an empty one fails
    protected void load(Runnable onLoad, Consumer<AdError> onFail) {
        post(() -> {
            if (mAdUnitId == null || mAdUnitId.isEmpty()) {
                onFail.accept(new AdError(ERROR_EMPTY_AD_UNIT_ID, "ad unit id is empty"));
            } else {
                mLoaded = true;
                onLoad.run();
            }
        }, 0);
    }

    protected static void post(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    public boolean isReady() {
        return mLoaded;
    }

    public void destroy() {
        mLoaded = false;
    }

    public int getAdNetworkPlatformId() {
        return mLoaded ? 1 : 0;
    }

    public String getAdNetworkRitId() {
        return mLoaded ? mAdUnitId : null;
    }

    public String getPreEcpm() {
        return mLoaded ? "0" : null;
    }
}
