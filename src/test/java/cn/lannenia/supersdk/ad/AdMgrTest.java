/*
 * Runs AdMgr through its splash, banner, half interstitial, fullscreen, rewarded and native ads
 * under Robolectric, checking the callbacks it forwards and the views it adds to the activity's
 * content view. Each callback handed to AdMgr is a dynamic proxy that appends its call to one
 * shared event list, so a single equals checks both which calls came and their order. Loads and
 * GMMediationAdSdk config notices arrive through posts on the main looper, so a test calls idle()
 * between a load and its show. Before each test the AdMgr and NativeAdMgr singletons are cleared
 * by reflection and a fresh CustomUnityPlayerActivity is built, and private fields are read back
 * by reflection where no getter exposes them.
 */
package cn.lannenia.supersdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.lannenia.supersdk.CustomUnityPlayerActivity;
import cn.lannenia.supersdk.ad.callback.IBannerAdInteractionCallback;
import cn.lannenia.supersdk.ad.callback.IBannerAdLoadCallback;
import cn.lannenia.supersdk.ad.callback.IFullscreenAdInteractionCallback;
import cn.lannenia.supersdk.ad.callback.IFullscreenAdLoadCallback;
import cn.lannenia.supersdk.ad.callback.IHalfInterstitialAdInteractionCallback;
import cn.lannenia.supersdk.ad.callback.IHalfInterstitialAdLoadCallback;
import cn.lannenia.supersdk.ad.callback.INativeAdDislikeCallback;
import cn.lannenia.supersdk.ad.callback.INativeAdInteractionCallback;
import cn.lannenia.supersdk.ad.callback.INativeAdLoadCallback;
import cn.lannenia.supersdk.ad.callback.IRewardedAdInteractionCallback;
import cn.lannenia.supersdk.ad.callback.IRewardedAdLoadCallback;
import cn.lannenia.supersdk.ad.callback.ISplashAdInteractionCallback;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdMgrTest {
    /**
     * One entry per proxied call, in call order: the method name, plus a space and Arrays.toString
     * of the arguments when there are any, e.g. "OnAdLoaded [2]". JUnit makes a new test object
     * per test, so each test starts with an empty list.
     */
    private final List<String> mEvents = new ArrayList<>();
    /**
     * The activity's android.R.id.content view; the tests find the ad containers among its
     * children, by first or last index.
     */
    private ViewGroup mRoot;
    private AdMgr mAdMgr;

    @Before
    public void startGame() throws Exception {
        // the singletons outlive the activity of the test before
        set(AdMgr.class, "_instance", null);
        set(NativeAdMgr.class, "_instance", null);
        // setup() takes the activity through create, start and resume to visible, and this happens
        // before AdMgr.Instance() so the fresh singleton is made while this test's activity
        // exists.
        Activity activity = Robolectric.buildActivity(CustomUnityPlayerActivity.class).setup().get();
        mRoot = activity.findViewById(android.R.id.content);
        mAdMgr = AdMgr.Instance();
    }

    /** A callback object as Unity's AndroidJavaProxy makes one: every call is recorded. */
    private <T> T callback(Class<T> type) {
        // Every method answers null, which suits the void callback methods used here; calls to
        // toString or equals on the proxy also pass through this handler and would be logged.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // args is null for a method with no parameters, so OnAdShow() logs "OnAdShow" while
            // OnSelected(0, "不感兴趣") logs "OnSelected [0, 不感兴趣]".
            mEvents.add(method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
            return null;
        }));
    }

    private static void idle() {
        // Runs the main-looper tasks due at the current virtual time; tasks posted with a delay
        // wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object get(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, so a field declared on a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // The null target means only static fields can be written with this helper.
        field.set(null, value);
    }

    @Test
    public void splashShowsInItsContainerThenLoadsTheNext() {
        mAdMgr.LoadSplash();
        mAdMgr.ShowSplash(callback(ISplashAdInteractionCallback.class));
        idle();
        // No OnAdShow before idle() would mean the show runs from a posted task; after idle() only
        // the show has come, not the dismissal.
        assertEquals(List.of("OnAdShow"), mEvents);
        // The splash container is taken as the last child added to the content view.
        ViewGroup container = (ViewGroup) mRoot.getChildAt(mRoot.getChildCount() - 1);
        assertEquals(1, container.getChildCount());

        // Advances virtual time by five seconds, which runs the delayed dismissal; idle() alone
        // would leave it queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("OnAdShow", "OnAdDismiss"), mEvents);
        assertNull(container.getParent());
        // the next splash is loaded in a new container: shown at once
        ViewGroup next = (ViewGroup) mRoot.getChildAt(mRoot.getChildCount() - 1);
        // A different container now sits last, holding the next preloaded splash.
        assertNotSame(container, next);
        // No idle() before the check: showing the preloaded splash reports OnAdShow at once, as
        // entry 2 after the first splash's two events.
        mAdMgr.ShowSplash(callback(ISplashAdInteractionCallback.class));
        assertEquals("OnAdShow", mEvents.get(2));
        assertEquals(1, next.getChildCount());
    }

    @Test
    public void bannerIsPlacedOnTheThemeAndRemoved() throws Exception {
        // shown before any load: nothing to place
        mAdMgr.ShowBanner(10, 20, 300, 100, callback(IBannerAdInteractionCallback.class));
        idle();
        // Child 0 of the content view is the banner container; a show before any load adds nothing
        // and logs nothing.
        assertEquals(0, ((ViewGroup) mRoot.getChildAt(0)).getChildCount());
        mAdMgr.SetTheme(1);
        // sThemeStatus is static, so Field.get ignores the new instance, which only supplies the
        // class.
        assertEquals(1, get(new GMMediationAdSdk(), "sThemeStatus"));
        mAdMgr.LoadBanner("banner_unit", 600, 150, callback(IBannerAdLoadCallback.class));
        idle();
        mAdMgr.ShowBanner(10, 20, 300, 100, callback(IBannerAdInteractionCallback.class));
        FrameLayout container = (FrameLayout) mRoot.getChildAt(0);
        View banner = container.getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        // The banner's FrameLayout params take the ShowBanner arguments as left margin, top
        // margin, width and height, 10, 20, 300 and 100, not the 600 by 150 given to LoadBanner.
        assertEquals(List.of(10, 20, 300, 100), List.of(params.leftMargin, params.topMargin, params.width, params.height));
        assertEquals(Color.BLACK, ((ColorDrawable) banner.getBackground()).getColor());
        banner.performClick();
        // Load, show and click, in that order; the first ShowBanner, made before the load, left no
        // event.
        assertEquals(List.of("OnAdLoaded", "OnAdShow", "OnAdClicked"), mEvents);

        mAdMgr.RemoveBanner();
        // RemoveBanner empties the container at once, without idle().
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void halfInterstitialLoadsThenShowsAndCloses() {
        mAdMgr.LoadHalfInterstitial("half_unit", callback(IHalfInterstitialAdLoadCallback.class));
        idle();
        mAdMgr.ShowHalfInterstitial(callback(IHalfInterstitialAdInteractionCallback.class));
        // Show and close both come from the one ShowHalfInterstitial call, with no idle() after
        // it.
        assertEquals(List.of("OnInterstitialLoad", "OnInterstitialShow", "OnInterstitialClosed"), mEvents);
        mAdMgr.RemoveHalfInterstitial();
    }

    @Test
    public void fullscreenLoadsThenPlaysThrough() {
        mAdMgr.LoadFullscreen("full_unit", 1, callback(IFullscreenAdLoadCallback.class));
        idle();
        mAdMgr.ShowFullscreen(callback(IFullscreenAdInteractionCallback.class));
        // Load reports both loaded and cached before the show, then show, complete and close
        // follow from ShowFullscreen alone.
        assertEquals(List.of("OnFullVideoAdLoad", "OnFullVideoCached", "OnFullVideoAdShow", "OnVideoComplete",
                "OnFullVideoAdClosed"), mEvents);
        mAdMgr.RemoveFullscreen();
    }

    @Test
    public void rewardedPaysTheRewardAndCarriesTheServerJudgeExtra() throws Exception {
        mAdMgr.SetUserId("player-1");
        mAdMgr.LoadRewardedServerJudge("reward_unit", 1, callback(IRewardedAdLoadCallback.class), "order-9");
        idle();
        mAdMgr.ShowRewarded(callback(IRewardedAdInteractionCallback.class));
        assertEquals(List.of("OnRewardVideoAdLoad", "OnRewardVideoCached", "OnRewardedAdShow", "OnVideoComplete",
                "OnRewardVerify [true, 100.0, 金币]", "OnRewardedAdClosed"), mEvents);
        // Walks the private fields _rewardedAd, mttRewardedAd and mAdSlot in turn; renaming any of
        // them breaks this line.
        Object slot = get(get(get(mAdMgr, "_rewardedAd"), "mttRewardedAd"), "mAdSlot");
        // The server-judge extra passed to the load is stored under each of the three network
        // keys.
        assertEquals(Map.of("pangle", "order-9", "gdt", "order-9", "ks", "order-9"), get(slot, "mCustomData"));

        mEvents.clear();
        mAdMgr.LoadRewarded("reward_unit", 1, callback(IRewardedAdLoadCallback.class));
        idle();
        // A plain LoadRewarded after the server-judge one reports the same load and cached pair.
        assertEquals(List.of("OnRewardVideoAdLoad", "OnRewardVideoCached"), mEvents);
        mAdMgr.RemoveRewarded();
    }

    @Test
    public void nativeAdIsShownDislikedAndRemoved() {
        // The 2 passed here comes back as OnAdLoaded [2], as the 1 in loadsWaitForTheSdkConfig
        // comes back as OnAdLoaded [1].
        mAdMgr.LoadNative("native_unit", 640, 320, 2, 1, callback(INativeAdLoadCallback.class));
        idle();
        mAdMgr.ShowNative(callback(INativeAdDislikeCallback.class), callback(INativeAdInteractionCallback.class));
        idle();
        ViewGroup container = (ViewGroup) mRoot.getChildAt(mRoot.getChildCount() - 1);
        assertEquals(1, container.getChildCount());
        // A long click brings up the dislike choice, which here selects item 0 at once and takes
        // the native view out of its container.
        container.getChildAt(0).performLongClick();
        assertEquals(0, container.getChildCount());
        assertEquals(List.of("OnAdLoaded [2]", "OnAdShow", "OnShow", "OnSelected [0, 不感兴趣]"), mEvents);

        // A second show refills the same container, and RemoveNative empties it again without
        // idle().
        mAdMgr.ShowNative(callback(INativeAdDislikeCallback.class), callback(INativeAdInteractionCallback.class));
        idle();
        assertNotNull(container.getChildAt(0));
        mAdMgr.RemoveNative();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void loadsWaitForTheSdkConfig() throws Exception {
        set(GMMediationAdSdk.class, "sConfigLoaded", false);
        mAdMgr.LoadBanner("banner_unit", 600, 150, callback(IBannerAdLoadCallback.class));
        mAdMgr.LoadNative("native_unit", 640, 320, 1, 1, callback(INativeAdLoadCallback.class));
        mAdMgr.LoadHalfInterstitial("half_unit", callback(IHalfInterstitialAdLoadCallback.class));
        mAdMgr.LoadFullscreen("full_unit", 1, callback(IFullscreenAdLoadCallback.class));
        mAdMgr.LoadRewarded("reward_unit", 1, callback(IRewardedAdLoadCallback.class));
        idle();
        assertEquals(List.of(), mEvents);

        // initialize sets the flag and posts configLoad for each waiting callback; idle() also
        // runs the loads those callbacks post, so all events arrive in the order the loads were
        // made.
        GMMediationAdSdk.initialize(CustomUnityPlayerActivity.GetActivity(), null);
        idle();
        assertEquals(List.of("OnAdLoaded", "OnAdLoaded [1]", "OnInterstitialLoad", "OnFullVideoAdLoad",
                "OnFullVideoCached", "OnRewardVideoAdLoad", "OnRewardVideoCached"), mEvents);
    }

    @Test
    public void emptyAdUnitIdReachesEachLoadCallbackAsAnError() {
        mAdMgr.LoadBanner("", 600, 150, callback(IBannerAdLoadCallback.class));
        mAdMgr.LoadNative("", 640, 320, 1, 1, callback(INativeAdLoadCallback.class));
        mAdMgr.LoadHalfInterstitial("", callback(IHalfInterstitialAdLoadCallback.class));
        mAdMgr.LoadFullscreen("", 1, callback(IFullscreenAdLoadCallback.class));
        mAdMgr.LoadRewarded("", 1, callback(IRewardedAdLoadCallback.class));
        idle();
        // Code 40001 and its message come from the ad's own load failure, and each type's failure
        // method gets them, in call order.
        String error = " [40001, ad unit id is empty]";
        assertEquals(List.of("OnAdFailedToLoad" + error, "OnAdLoadedFail" + error, "OnInterstitialLoadFail" + error,
                "OnFullVideoLoadFail" + error, "OnRewardVideoLoadFail" + error), mEvents);
    }
}
