// Stand-in for the GroMore SDK (com.bytedance.msdk), which can't be had here: only what this project calls.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.msdk.api.v2.GMDislikeCallback;

// an express ad: a plain view; a click on it is the ad's click, a long press picks the first dislike choice
public class GMNativeAd {
    private final Context mContext;
    private final int mWidth;
    private final int mHeight;
    private GMNativeAdListener mListener;
    private GMDislikeCallback mDislikeCallback;
    private View mExpressView;

    GMNativeAd(Context context, int width, int height) {
        mContext = context;
        mWidth = width;
        mHeight = height;
    }

    public void setNativeAdListener(GMNativeAdListener listener) {
        mListener = listener;
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
        mDislikeCallback = callback;
    }

    public void render() {
        // Render always succeeds here, at the slot's size; the SDK can also report onRenderFail.
        new Handler(Looper.getMainLooper()).post(() -> ((GMNativeExpressAdListener) mListener).onRenderSuccess(mWidth, mHeight));
    }

    // the view, reported shown
    public View getExpressView() {
        if (mExpressView == null) {
            mExpressView = new View(mContext);
            mExpressView.setOnClickListener(v -> mListener.onAdClick());
            mExpressView.setOnLongClickListener(v -> {
                mDislikeCallback.onShow();
                mDislikeCallback.onSelected(0, "不感兴趣");
                return true;
            });
            mListener.onAdShow();
        }
        return mExpressView;
    }
}
