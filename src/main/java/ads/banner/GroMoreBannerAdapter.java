/*
 * Wraps a mediation SDK banner ad behind the MediationAdapter contract. load builds the banner for
 * the slot's ad unit, attaches the event listener and requests an ad, reporting the load outcome
 * through the AdCallback it stores. show then puts the loaded banner view into a caller's
 * container, so load must run first; before it, show does nothing and the getters return null or
 * 0. The load callback and the event listener both read the shared adCallback field and drop
 * events while it is null.
 */
package ads.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

import ads.config.AdSlot;

public class GroMoreBannerAdapter extends MediationAdapter {

    @Override
    public String getNetworkSlotId() {
        // No banner exists until load runs, so the SDK is only queried once one has been created.
        if (bannerAd != null) {
            return bannerAd.getAdNetworkRitId();
        }
        return null;
    }

    @Override
    public String getPreEcpm() {
        if (bannerAd != null) {
            return bannerAd.getPreEcpm();
        }
        return null;
    }

    private GMBannerAd bannerAd;
    private AdCallback adCallback;

    @Override
    public void load(Activity activity, AdSlot adSlot, int width, int height, AdCallback adCallback) {
        // Stored before loadAd so that the load callback and the listener, which both read this
        // field, report to this caller; each later load replaces both this field and the banner.
        this.adCallback = adCallback;
        bannerAd = new GMBannerAd(activity, adSlot.getAdUnitId());
        // bannerAdListener is set by a field initializer, so it is already non-null when load
        // runs.
        bannerAd.setAdBannerListener(bannerAdListener);
        // The request takes only the test slot id from the AdSlot; size, refresh and close-button
        // settings are fixed here.
        GMAdSlotBanner adSlotBanner = new GMAdSlotBanner.Builder()
                .setTestSlotId(adSlot.getTestSlotId())
                .setBannerSize(3)
                .setRefreshTime(30)
                .setAllowShowCloseBtn(true).build();
        bannerAd.loadAd(adSlotBanner, new GMBannerAdLoadCallback() {
            @Override
            public void onAdLoaded() {
                if (GroMoreBannerAdapter.this.adCallback == null) {
                    return;
                }
                // 1 = loaded
                GroMoreBannerAdapter.this.adCallback.onLoadResult("onAdLoaded", 1, null);
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                if (GroMoreBannerAdapter.this.adCallback == null) {
                    return;
                }
                // 2 = load failed
                GroMoreBannerAdapter.this.adCallback.onLoadResult("onAdFailedToLoad", 2, adError);
            }
        });
    }

    @Override
    public void show(Activity activity, ViewGroup viewGroup) {
        if (bannerAd != null && viewGroup != null) {
            // Clearing first means a repeated show leaves only the current banner in the
            // container; if getBannerView returns null, the container is left empty.
            viewGroup.removeAllViews();
            View bannerView = bannerAd.getBannerView();
            if (bannerView != null) {
                viewGroup.addView(bannerView);
            }
        }
    }

    /**
     * Forwards each SDK display event to adCallback.onEvent under its own method name;
     * onAdShowFail passes only the name, so its AdError does not reach the callback.
     */
    GMBannerAdListener bannerAdListener = new GMBannerAdListener() {
        @Override
        public void onAdOpened() {
            if (GroMoreBannerAdapter.this.adCallback == null) {
                return;
            }
            GroMoreBannerAdapter.this.adCallback.onEvent("onAdOpened");
        }

        @Override
        public void onAdLeftApplication() {
            if (GroMoreBannerAdapter.this.adCallback == null) {
                return;
            }
            GroMoreBannerAdapter.this.adCallback.onEvent("onAdLeftApplication");
        }

        @Override
        public void onAdClosed() {
            if (GroMoreBannerAdapter.this.adCallback == null) {
                return;
            }
            GroMoreBannerAdapter.this.adCallback.onEvent("onAdClosed");
        }

        @Override
        public void onAdShow() {
            if (GroMoreBannerAdapter.this.adCallback == null) {
                return;
            }
            GroMoreBannerAdapter.this.adCallback.onEvent("onAdShow");
        }

        @Override
        public void onAdShowFail(AdError adError) {
            if (GroMoreBannerAdapter.this.adCallback == null) {
                return;
            }
            GroMoreBannerAdapter.this.adCallback.onEvent("onAdShowFail");
        }

        @Override
        public void onAdClicked() {
            if (GroMoreBannerAdapter.this.adCallback == null) {
                return;
            }
            GroMoreBannerAdapter.this.adCallback.onEvent("onAdClicked");
        }
    };

    @Override
    public int getNetworkPlatformId() {
        if (bannerAd != null) {
            return bannerAd.getAdNetworkPlatformId();
        }
        // 0 is returned when no banner has been created yet.
        return 0;
    }
}
