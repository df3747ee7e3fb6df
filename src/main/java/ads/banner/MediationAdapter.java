/*
 * The mediation layer drives one ad through this abstract adapter: load fetches an ad for a slot
 * at a given size and reports through AdCallback, show puts the ad into a caller's view group, and
 * three getters describe the serving network.
 */
package ads.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;

import ads.config.AdSlot;

/**
 * 聚合层的广告适配器：加载、展示，并回报所用广告网络的信息
 */
public abstract class MediationAdapter {

    /**
     * 聚合层传入的回调
     */
    public interface AdCallback {
        // status: 1 = loaded, 2 = load failed
        void onLoadResult(String event, int status, AdError error);

        void onEvent(String event);
    }

    public abstract void load(Activity activity, AdSlot adSlot, int width, int height, AdCallback adCallback);

    public abstract void show(Activity activity, ViewGroup viewGroup);

    public abstract String getNetworkSlotId();

    public abstract String getPreEcpm();

    public abstract int getNetworkPlatformId();
}
