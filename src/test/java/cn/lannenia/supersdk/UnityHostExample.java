/*
 * Robolectric run that plays the game's side of the plugin. It starts CustomUnityPlayerActivity
 * and drives AdMgr through each ad type in turn, with proxy callbacks that print every call. It
 * then loads GroMoreBannerAdapter directly and fetches from a local HTTP server through
 * LiteHttpRequest. The main looper is idled after each load so that callbacks posted there run
 * before the next step. Nothing is asserted: the printed lines are the result, and only an
 * exception fails the run.
 */
package cn.lannenia.supersdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ads.banner.GroMoreBannerAdapter;
import ads.banner.MediationAdapter;
import ads.config.AdSlot;
import cn.lannenia.supersdk.ad.AdMgr;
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
import cn.ralvitor.litehttp.LiteHttpRequest;
import cn.ralvitor.litehttp.ResponseListener;

import com.bytedance.msdk.api.AdError;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;

/**
 * Plays the Unity game's part: starts the plugin's activity as Android would, then calls AdMgr as the game's C#
 * scripts do, with callback objects that print what they hear. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * Set to false by fetch before each request and to true by onPostExecute; fetch's polling loop
     * waits on it.
     */
    private boolean mDone;

    // what Unity's AndroidJavaProxy does: an object of the callback interface, here printing every call
    private static <T> T printing(Class<T> type) {
        // Every interface passed here has only void methods, so answering each call with null is
        // enough.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // A call to OnRenderFail(3, "x") on an INativeAdInteractionCallback proxy prints "
            // INativeAdInteractionCallback.OnRenderFail [3, x]"; a call without arguments prints
            // just the name.
            System.out.println("  " + type.getSimpleName() + "." + method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
            return null;
        }));
    }

    private static void idle() {
        // Runs every task that is due now on the main looper; tasks posted with a delay wait for
        // idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void views(String what, ViewGroup group) {
        System.out.println("  " + what + ": " + group.getChildCount() + " view(s) in the container");
    }

    @Test
    public void playTheGame() throws Exception {
        // setup runs onCreate, so GetActivity returns this activity and GroMore is initialized
        // before AdMgr is used.
        Activity activity = Robolectric.buildActivity(CustomUnityPlayerActivity.class).setup().get();
        ViewGroup root = activity.findViewById(android.R.id.content);
        AdMgr adMgr = AdMgr.Instance();
        adMgr.SetUserId("player-1");
        adMgr.SetTheme(1);

        System.out.println("splash:");
        adMgr.LoadSplash();
        adMgr.ShowSplash(printing(ISplashAdInteractionCallback.class));
        idle();
        // The splash container is read as the last child of the content root, on the premise that
        // it was the most recently added view.
        views("splash shown", (ViewGroup) root.getChildAt(root.getChildCount() - 1));
        // Advances the looper clock by five seconds, so tasks posted with delays up to then also
        // run before the banner step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        System.out.println("banner:");
        adMgr.LoadBanner("banner_unit", 600, 150, printing(IBannerAdLoadCallback.class));
        idle();
        adMgr.ShowBanner(0, 40, 600, 150, printing(IBannerAdInteractionCallback.class));
        // The banner container is read at index 0 and kept, so the count printed after
        // RemoveBanner is for the same object.
        ViewGroup bannerContainer = (ViewGroup) root.getChildAt(0);
        views("banner placed", bannerContainer);
        adMgr.RemoveBanner();
        views("banner removed", bannerContainer);

        System.out.println("native:");
        adMgr.LoadNative("native_unit", 640, 320, 2, 1, printing(INativeAdLoadCallback.class));
        idle();
        adMgr.ShowNative(printing(INativeAdDislikeCallback.class), printing(INativeAdInteractionCallback.class));
        // A second idle lets the work posted by the show run before the container is read.
        idle();
        ViewGroup nativeContainer = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        views("native placed", nativeContainer);
        adMgr.RemoveNative();
        views("native removed", nativeContainer);

        System.out.println("half interstitial:");
        adMgr.LoadHalfInterstitial("half_unit", printing(IHalfInterstitialAdLoadCallback.class));
        idle();
        adMgr.ShowHalfInterstitial(printing(IHalfInterstitialAdInteractionCallback.class));
        adMgr.RemoveHalfInterstitial();

        System.out.println("full screen:");
        adMgr.LoadFullscreen("full_unit", 1, printing(IFullscreenAdLoadCallback.class));
        idle();
        adMgr.ShowFullscreen(printing(IFullscreenAdInteractionCallback.class));
        adMgr.RemoveFullscreen();

        System.out.println("rewarded, then rewarded judged by the server:");
        adMgr.LoadRewarded("reward_unit", 1, printing(IRewardedAdLoadCallback.class));
        idle();
        adMgr.ShowRewarded(printing(IRewardedAdInteractionCallback.class));
        // The server-judged variant takes one extra string, here "order-9", and is followed by a
        // second show.
        adMgr.LoadRewardedServerJudge("reward_unit", 1, printing(IRewardedAdLoadCallback.class), "order-9");
        idle();
        adMgr.ShowRewarded(printing(IRewardedAdInteractionCallback.class));
        adMgr.RemoveRewarded();

        System.out.println("rewarded with an empty ad unit id:");
        // An empty ad unit id; whatever the load reports for it is printed by the load callback
        // proxy like any other call.
        adMgr.LoadRewarded("", 1, printing(IRewardedAdLoadCallback.class));
        idle();

        System.out.println("GroMoreBannerAdapter:");
        GroMoreBannerAdapter adapter = new GroMoreBannerAdapter();
        adapter.load(activity, new AdSlot("banner_unit", null), 600, 150, new MediationAdapter.AdCallback() {
            @Override
            public void onLoadResult(String event, int status, AdError error) {
                System.out.println("  onLoadResult " + event + " " + status);
            }

            @Override
            public void onEvent(String event) {
                System.out.println("  onEvent " + event);
            }
        });
        idle();
        FrameLayout group = new FrameLayout(activity);
        adapter.show(activity, group);
        // Clicks the view that show added, as GroMoreBannerAdapterTest expects show to add one.
        group.getChildAt(0).performClick();
        System.out.println("  network slot " + adapter.getNetworkSlotId() + ", platform " + adapter.getNetworkPlatformId());

        System.out.println("LiteHttpRequest:");
        // Port 0 lets the system pick a free port, which is read back for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", ex -> {
            byte[] body = "{\"splash\":true}".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.createContext("/asset", ex -> {
            // Declares a length of 10000 and writes exactly that many zero bytes, so the file size
            // printed after the download can be compared with it.
            ex.sendResponseHeaders(200, 10000);
            ex.getResponseBody().write(new byte[10000]);
            ex.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The file goes into a new temporary directory, so output from earlier runs is not in the
        // way.
        File asset = new File(Files.createTempDirectory("assets").toFile(), "asset.bin");
        fetch(new LiteHttpRequest.Builder().url(base + "/config"));
        fetch(new LiteHttpRequest.Builder().url(base + "/asset").fileSavePath(asset.getPath()));
        System.out.println("  downloaded " + asset.getName() + ": " + asset.length() + " bytes");
        // Stops at once, with no wait for open exchanges.
        server.stop(0);
    }

    /**
     * Resets mDone, attaches a listener that prints the outcome and starts the request. It then
     * polls every 10 ms, idling the main looper on each pass so listener calls posted there can
     * run.
     */
    private void fetch(LiteHttpRequest.Builder builder) throws InterruptedException {
        mDone = false;
        builder.responseListener(new ResponseListener<Object>() {
            @Override
            public void onSuccess(Object result) {
                System.out.println("  onSuccess " + result);
            }

            @Override
            public void onFailure(Throwable error) {
                System.out.println("  onFailure " + error);
            }

            @Override
            public void onPostExecute() {
                mDone = true;
            }
        }).build().execute();
        // The loop has no upper bound: it ends only when onPostExecute sets mDone.
        while (!mDone) {
            Thread.sleep(10);
            idle();
        }
    }
}
