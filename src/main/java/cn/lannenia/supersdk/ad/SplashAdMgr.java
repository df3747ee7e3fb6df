/*
 * Loads a splash ad into a full-screen container on the Unity activity and shows it once loading
 * has finished and a show has been requested, in either order. LoadSplash resets the flags,
 * creates the container on the UI thread and starts the request. ShowSplash records the show
 * request and shows at once if the load already succeeded; otherwise the success callback shows
 * it. A timeout or failure removes the container and starts a new load until three attempts in a
 * row have failed. The shared flags _isLoad, _isShow and _isShowingSplash coordinate these paths.
 */
package cn.lannenia.supersdk.ad;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.lannenia.supersdk.CustomUnityPlayerActivity;
import cn.lannenia.supersdk.ad.callback.GMSplashAdInteractionCallback;
import cn.lannenia.supersdk.ad.callback.ISplashAdInteractionCallback;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

import java.util.List;

public class SplashAdMgr {

    /**
     * Milliseconds passed to the slot's request timeout.
     */
    private static final int AD_TIME_OUT = 3000;

    private GMSplashAdInteractionCallback mSplashAdListener;

    /**
     * 开屏广告容器
     */
    private FrameLayout mSplashContainer;

    /**
     * 开屏广告对象
     */
    private GMSplashAd mTTSplashAd;

    /**
     * 是否已经加载过广告
     */
    private boolean _isLoad = false;

    /**
     * 是否调用过显示广告
     */
    private boolean _isShow = false;

    /**
     * Blocks a second showAd for the same load; only LoadSplash clears it.
     */
    private boolean _isShowingSplash = false;

    /**
     * Counts loads started since the last success; goToMainActivity compares it with 3.
     */
    private int _splashReloadTimes = 0;

    private static final String TAG = "unity_with_android";

    /**
     * While null, loadSplashAd returns without requesting anything.
     */
    private String mAdUnitId = null;

    public void LoadSplash(){
        _isLoad = false;
        _isShow = false;
        _isShowingSplash = false;
        // The container is created later on the UI thread, so it may still be null when
        // loadSplashAd and ShowSplash run; TryShowSplashAfterLoad hands the current container to
        // the listener again before showing.
        CustomUnityPlayerActivity.GetActivity().runOnUiThread( new Runnable(){
            @Override
            public void run() {
                mSplashContainer = getFrameLayout();
            }
        } );

        mAdUnitId = "YOUR_SPLASH_AD_UNIT_ID";
        loadSplashAd();
    }

    /**
     * Can be called before or after the load completes; _isShow lets TryShowSplashAfterLoad show
     * the ad later if it is not loaded yet.
     */
    public void ShowSplash(ISplashAdInteractionCallback callback){
        _isShow = true;
        // Handed to the interaction callback so that it can start a fresh LoadSplash.
        Runnable reload = ()->
        {
            LoadSplash();
        };
        SetSplashAdInteractionListener(new GMSplashAdInteractionCallback(mTTSplashAd,mSplashContainer,callback,reload));
        if( _isLoad){
            mTTSplashAd.setAdSplashListener(mSplashAdListener);
            showSplashAd();
        }
    }

    private void loadSplashAd() {
        // 没有广告位id时不加载开屏广告
        if (mAdUnitId == null){
            return;
        }
        // Incremented before each request and reset to 0 only on success.
        _splashReloadTimes ++;
        mTTSplashAd = new GMSplashAd(CustomUnityPlayerActivity.GetActivity(), mAdUnitId);

        GMAdSlotSplash.Builder builder = new GMAdSlotSplash.Builder()
                .setImageAdSize(1080, 1920) // 设置开屏的实际宽高(单位 px)
                .setTimeOut(AD_TIME_OUT) // 开屏广告请求超时时间
                .setSplashButtonType(1) // 开屏点击按钮样式
                .setDownloadType(1); // 开屏下载类型

        //穿山甲参数配置
        PangleNetworkRequestInfo networkRequestInfo = new PangleNetworkRequestInfo("YOUR_PANGLE_APP_ID", "YOUR_PANGLE_SPLASH_AD_UNIT_ID");

        //开屏广告加载
        mTTSplashAd.loadAd(builder.build(), networkRequestInfo,new GMSplashAdLoadCallback() {
            @Override
            public void onAdLoadTimeout() {
                Log.i(TAG, "开屏广告加载超时.......");
                if (mTTSplashAd != null) {
                    Log.d(TAG, "ad load infos: " + mTTSplashAd.getAdLoadInfoList());
                }
                // A timeout is handled the same way as a failure: the container is removed and a
                // reload may follow.
                goToMainActivity();
            }

            @Override
            public void onSplashAdLoadFail(AdError adError) {
                Log.d(TAG, adError.message);
                Log.e(TAG, "load splash ad error : " + adError.code + ", " + adError.message);
                if (mTTSplashAd != null) {
                    Log.d(TAG, "ad load infos: " + mTTSplashAd.getAdLoadInfoList());
                }
                goToMainActivity();
            }

            @Override
            public void onSplashAdLoadSuccess() {
                //在广告加载成功后可以立即展示。当然也可以进行其他的一些拓展。
                _splashReloadTimes = 0;
                if (mTTSplashAd != null) {
                    List<GMAdEcpmInfo> more = mTTSplashAd.getMultiBiddingEcpm();
                    if (more != null) {
                        for (GMAdEcpmInfo info : more) {
                            Log.e(TAG, "多阶+client相关信息 AdNetworkPlatformId" + info.getAdNetworkPlatformId()
                                    + "  AdNetworkRitId:" + info.getAdNetworkRitId()
                                    + "  ReqBiddingType:" + info.getReqBiddingType()
                                    + "  PreEcpm:" + info.getPreEcpm()
                                    + "  LevelTag:" + info.getLevelTag()
                                    + "  ErrorMsg:" + info.getErrorMsg());
                        }
                    }
                    // Sets _isLoad, and shows the ad at once only if ShowSplash has already run
                    // for this load.
                    TryShowSplashAfterLoad();
                }
                Log.e(TAG, "load splash ad success ");
            }
        });
    }

    private void TryShowSplashAfterLoad(){
        _isLoad = true;
        // _isShow is set only by ShowSplash, so mSplashAdListener has already been assigned when
        // this branch runs.
        if( _isShow){
            mSplashAdListener.SetSplashAdAndContainer(mTTSplashAd,mSplashContainer);
            mTTSplashAd.setAdSplashListener(mSplashAdListener);
            //在展示开屏广告前务必确保开屏容器已经attach到UI窗口，否则会影响广告的展示
            showSplashAd();
        }
    }

    private void showSplashAd() {
        // Stops ShowSplash and the load callback from both showing the ad when their timing
        // overlaps.
        if(_isShowingSplash){
            return;
        }
        _isShowingSplash = true;
        CustomUnityPlayerActivity.GetActivity().runOnUiThread( new Runnable(){
            @Override
            public void run() {
                mTTSplashAd.showAd(mSplashContainer);
                Logger.e(TAG, "adNetworkPlatformId: " + mTTSplashAd.getAdNetworkPlatformId()
                        + "   adNetworkRitId："  + mTTSplashAd.getAdNetworkRitId()
                        + "   preEcpm: " + mTTSplashAd.getPreEcpm());

                if (mTTSplashAd != null) {
                    Log.d(TAG, "ad load infos: " + mTTSplashAd.getAdLoadInfoList());
                }
            }
        });
    }

    private void SetSplashAdInteractionListener(GMSplashAdInteractionCallback splashAdListener){
        this.mSplashAdListener = splashAdListener;
    }

    /**
     * Runs after a timeout or failure. Because it calls LoadSplash, _isShow is cleared again, so a
     * reloaded ad waits for another ShowSplash call.
     */
    private void goToMainActivity() {
        CustomUnityPlayerActivity.GetActivity().runOnUiThread( new Runnable(){
            @Override
            public void run() {
                if (mSplashContainer != null) {
                    mSplashContainer.removeAllViews();
                    removeViewFromRootView(mSplashContainer);
                }
                // Example: the first load sets the count to 1 and fails, so it reloads (count 2);
                // that fails, so it reloads (count 3); a third failure stops, because 3 < 3 is
                // false.
                if( _splashReloadTimes < 3){
                    LoadSplash();
                }
            }
        });
    }

    private ViewGroup getRootLayout(){
        Activity activity = CustomUnityPlayerActivity.GetActivity();
        if(activity == null){
            return null;
        }

        // The activity's content root; the splash container is added to it and removed from it.
        return activity.findViewById(android.R.id.content);
    }

    private void removeViewFromRootView( View view ){
        ViewGroup rootLayout = getRootLayout();
        if( rootLayout == null ){
            return;
        }
        if( view == null ){
            return;
        }
        rootLayout.removeView(view);
    }

    /**
     * Returns null when there is no activity; otherwise adds a centred FrameLayout that fills the
     * content root and returns it.
     */
    private FrameLayout getFrameLayout(){
        Activity activity = CustomUnityPlayerActivity.GetActivity();
        if(activity == null){
            return null;
        }

        FrameLayout fl = new FrameLayout(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        layoutParams.gravity = Gravity.CENTER;
        fl.setLayoutParams(layoutParams);
        getRootLayout().addView( fl );
        return fl;
    }

}
