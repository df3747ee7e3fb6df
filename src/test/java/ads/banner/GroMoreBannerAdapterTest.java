/*
 * Robolectric tests of GroMoreBannerAdapter through the MediationAdapter contract. A recording
 * AdCallback turns each report into a string, "event status" for load results and the bare name
 * for other events, and keeps the last error. Each test idles the main looper after load, so
 * callbacks the adapter posted arrive before the assertions.
 */
package ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ads.config.AdSlot;

@RunWith(RobolectricTestRunner.class)
public class GroMoreBannerAdapterTest {
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> mEvents = new ArrayList<>();
    /**
     * Last error seen by onLoadResult; it stays null when only successful results arrive.
     */
    private AdError mError;

    // the mediation layer's callback
    private final MediationAdapter.AdCallback mCallback = new MediationAdapter.AdCallback() {
        @Override
        public void onLoadResult(String event, int status, AdError error) {
            mEvents.add(event + " " + status);
            mError = error;
        }

        @Override
        public void onEvent(String event) {
            mEvents.add(event);
        }
    };

    @Test
    public void loadsAndShowsIntoTheGroup() {
        GroMoreBannerAdapter adapter = new GroMoreBannerAdapter();
        assertNull(adapter.getNetworkSlotId());
        assertNull(adapter.getPreEcpm());
        assertEquals(0, adapter.getNetworkPlatformId());
        adapter.load(mActivity, new AdSlot("banner_unit", "test_slot"), 600, 150, mCallback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("banner_unit", adapter.getNetworkSlotId());
        assertEquals("0", adapter.getPreEcpm());
        assertEquals(1, adapter.getNetworkPlatformId());

        FrameLayout group = new FrameLayout(mActivity);
        // A stale child is added first: a count of one after show means show replaced it rather
        // than appending.
        group.addView(new View(mActivity));
        adapter.show(mActivity, group);
        assertEquals(1, group.getChildCount());
        group.getChildAt(0).performClick();
        // Load reports status 1 for success, then the show and the click each add one event, in
        // that order.
        assertEquals(List.of("onAdLoaded 1", "onAdShow", "onAdClicked"), mEvents);
        assertNull(mError);
    }

    @Test
    public void emptyAdUnitIdFailsTheLoad() {
        GroMoreBannerAdapter adapter = new GroMoreBannerAdapter();
        // An empty ad unit id with a null test slot: the failure arrives with status 2 and leaves
        // the network slot id unset.
        adapter.load(mActivity, new AdSlot("", null), 600, 150, mCallback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onAdFailedToLoad 2"), mEvents);
        assertEquals(40001, mError.code);
        assertNull(adapter.getNetworkSlotId());
    }
}
