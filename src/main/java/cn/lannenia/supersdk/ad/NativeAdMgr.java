/*
 * Singleton that loads native ads through GroMore and shows the first one in a container pinned to
 * the bottom of the launch activity's content view. LoadNativeAd loads at once when the SDK config
 * is present; otherwise it parks the load in mPendingLoad, and the config callback runs it once. A
 * successful load stores the ad list, which ShowNativeAd renders on the UI thread and
 * RemoveNativeAd discards. Calls must come in that order: a ShowNativeAd made before OnAdLoaded
 * has fired does nothing.
 */
package cn.lannenia.supersdk.ad;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.lannenia.supersdk.CustomUnityPlayerActivity;
import cn.lannenia.supersdk.ad.callback.INativeAdDislikeCallback;
import cn.lannenia.supersdk.ad.callback.INativeAdInteractionCallback;
import cn.lannenia.supersdk.ad.callback.INativeAdLoadCallback;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.List;

public class NativeAdMgr {
    /**
     * volatile is what the double-checked locking in Instance needs; without it, another thread
     * could see the reference before the constructor's writes.
     */
    private static volatile NativeAdMgr _instance;
    /**
     * Loader from the latest load; each load replaces it, and RemoveNativeAd destroys it.
     */
    private GMUnifiedNativeAd mTTAdNative;
    /**
     * Ads from the last successful load; null before any load and after RemoveNativeAd, which
     * ShowNativeAd treats as nothing to show.
     */
    private List<GMNativeAd> mNativeAds;
    /**
     * Created on the first show and reused after that; RemoveNativeAd clears its children but
     * leaves it attached to the content view.
     */
    private FrameLayout mNativeContainer;
    /**
     * Holds at most one deferred load: a second LoadNativeAd before the config arrives replaces
     * the first, so only the latest request runs.
     */
    private Runnable mPendingLoad;

    private String TAG = "unity_with_android";
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            //配置更新，可在此加在广告
            Log.e(TAG, "load ad 在config 回调中加载广告");
            // Cleared after running, so a later config callback does not repeat the same load.
            if (mPendingLoad != null) {
                mPendingLoad.run();
                mPendingLoad = null;
            }
        }
    };

    public static NativeAdMgr Instance() {
        if (_instance == null) {
            synchronized (NativeAdMgr.class) {
                if (_instance == null) {
                    _instance = new NativeAdMgr();
                }
            }
        }
        return _instance;
    }

    /**
     * adCount goes to setAdCount, type goes to setAdStyleType, and the width and height go to
     * setImageAdSize; the result arrives later on the callback.
     */
    public void LoadNativeAd(String adPosId, int expressViewWidth, int expressViewHeight, int adCount, int type, INativeAdLoadCallback callback) {
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.e(TAG, "load ad 当前config配置存在，直接加载广告");
            loadNativeAd(adPosId, expressViewWidth, expressViewHeight, adCount, type, callback);
        } else {
            Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            //注册配置加载回调
            mPendingLoad = () -> loadNativeAd(adPosId, expressViewWidth, expressViewHeight, adCount, type, callback);
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    private void loadNativeAd(String adPosId, int expressViewWidth, int expressViewHeight, int adCount, int type, INativeAdLoadCallback loadCallback) {
        mTTAdNative = new GMUnifiedNativeAd(CustomUnityPlayerActivity.GetActivity(), adPosId);
        GMAdSlotNative adSlotNative = new GMAdSlotNative.Builder()
                .setImageAdSize(expressViewWidth, expressViewHeight)
                .setAdCount(adCount)
                .setAdStyleType(type)
                .build();
        mTTAdNative.loadAd(adSlotNative, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                // Stored before Unity is notified, so a ShowNativeAd call made from inside
                // OnAdLoaded already finds the list.
                mNativeAds = ads;
                loadCallback.OnAdLoaded(ads.size());
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                Log.e(TAG, "load native ad error : " + adError.code + ", " + adError.message);
                loadCallback.OnAdLoadedFail(adError.code, adError.message);
            }
        });
    }

    public void ShowNativeAd(INativeAdDislikeCallback dislikeCallback, INativeAdInteractionCallback interactionCallback) {
        // A show made before a load succeeds, or after RemoveNativeAd, returns without any
        // callback.
        if (mNativeAds == null || mNativeAds.isEmpty()) {
            return;
        }
        // Only the first ad is used and the list is not consumed, so a second show renders the
        // same ad again.
        GMNativeAd nativeAd = mNativeAds.get(0);
        Activity activity = CustomUnityPlayerActivity.GetActivity();
        // The container and listener work is posted to the UI thread, since views may only be
        // changed there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mNativeContainer == null) {
                    mNativeContainer = getFrameLayout();
                }
                // Clears the previous ad's view, so a re-show does not stack two views.
                mNativeContainer.removeAllViews();
                nativeAd.setDislikeCallback(activity, new GMDislikeCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        //用户选择不喜欢原因后，移除广告展示
                        mNativeContainer.removeAllViews();
                        // The view is removed before this call, so the container is already empty
                        // when OnSelected runs.
                        dislikeCallback.OnSelected(position, value);
                    }

                    @Override
                    public void onCancel() {
                        dislikeCallback.OnCancel();
                    }

                    @Override
                    public void onRefuse() {
                        dislikeCallback.OnRefuse();
                    }

                    @Override
                    public void onShow() {
                        dislikeCallback.OnShow();
                    }
                });
                nativeAd.setNativeAdListener(new GMNativeExpressAdListener() {
                    @Override
                    public void onAdClick() {
                        interactionCallback.OnAdClick();
                    }

                    @Override
                    public void onAdShow() {
                        interactionCallback.OnAdShow();
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        interactionCallback.OnRenderFail(code, msg);
                    }

                    @Override
                    public void onRenderSuccess(float width, float height) {
                        //渲染成功后添加到容器
                        View expressView = nativeAd.getExpressView();
                        // The express view is added only after a successful render; a null view or
                        // a null container leaves the space empty.
                        if (expressView != null && mNativeContainer != null) {
                            mNativeContainer.addView(expressView);
                        }
                    }
                });
                // Starts rendering; the view reaches the screen only through onRenderSuccess
                // above.
                nativeAd.render();
            }
        });
    }

    /**
     * Destroys the loader and drops the ad list at once, then clears the container on the UI
     * thread; the container itself stays for the next show.
     */
    public void RemoveNativeAd() {
        if (mTTAdNative != null) {
            mTTAdNative.destroy();
        }
        mNativeAds = null;
        CustomUnityPlayerActivity.GetActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mNativeContainer != null) {
                    mNativeContainer.removeAllViews();
                }
            }
        });
    }

    /**
     * Builds a full-width, content-high FrameLayout pinned to the bottom and appends it to
     * android.R.id.content, so it draws over the children added before it.
     */
    private FrameLayout getFrameLayout() {
        Activity currentActivity = CustomUnityPlayerActivity.GetActivity();
        FrameLayout frameLayout = new FrameLayout(currentActivity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        frameLayout.setLayoutParams(params);
        ViewGroup mContentParent = currentActivity.findViewById(android.R.id.content);
        mContentParent.addView(frameLayout);
        return frameLayout;
    }
}
