/*
 * Robolectric tests of ADManager banners shown in three hosts: the activity's content, a window of
 * a non-Activity context, and a supplied ViewGroup. They also cover hiding, removing, reloading
 * and replacement by priority. Jobs.start builds the host activity with the listed ad entries, and
 * Jobs.into collects the boolean result of each show call. bannerIn locates a banner view by the
 * AdObject stored in its tag. A true result means the banner showed at once; false means it waits
 * and appears when its ad loads.
 */
package com.brinedor.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.brinedor.adlib.model.AdObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.BannerHelper;

/** Banners in the host activity, in a window of a context, in a view group; hidden, removed, replaced. */
@RunWith(RobolectricTestRunner.class)
public class BannerJobTest {

    @Before
    public void setUp() throws Exception {
        TestLib.reset();
    }

    @Test
    public void bannersShowInActivityWindowAndViewGroupThenHideAndRemove() throws Exception {
        // Box turns preloading off, so its ad is not ready when it is first shown.
        Jobs.Host host = Jobs.start(Jobs.ad("banner", "Home", "admob-home", ""), Jobs.ad("banner", "Overlay", "admob-overlay", ""),
                Jobs.ad("banner", "Box", "admob-box", "\"pre_load\":false"));
        ViewGroup content = host.findViewById(android.R.id.content);
        FrameLayout box = new FrameLayout(host);
        List<Boolean> results = new ArrayList<>();

        ADManager.getInstance().showBanner("Home", Jobs.into(results));
        ADManager.getInstance().showBanner(RuntimeEnvironment.getApplication(), "Overlay", Jobs.into(results));
        // Not loaded yet: shown as soon as it loads.
        ADManager.getInstance().showBanner(box, "Box", Jobs.into(results));
        Jobs.await(() -> box.getChildCount() == 1);

        // Home and Overlay were preloaded and shown at once (true). Box reported false but
        // appeared once it had loaded.
        assertEquals(Arrays.asList(true, true, false), results);
        View home = bannerIn(content, "admob-home");
        // The application context is not an Activity, so the Overlay banner is added through the
        // window manager rather than to the content.
        bannerIn(windowViews(), "admob-overlay");
        View inBox = bannerIn(box, "admob-box");

        ADManager.getInstance().hideBanner(); // the location shown last
        assertEquals(View.GONE, inBox.getVisibility());
        ADManager.getInstance().showBanner(box, "Box", Jobs.into(results));
        // Showing a hidden location again makes the same kept view visible instead of creating a
        // new one.
        assertEquals(View.VISIBLE, inBox.getVisibility());

        // Home is removed while Box stays, so the removal applies to the named location only.
        ADManager.getInstance().removeBanner("Home");
        assertNull(home.getParent());
        // Only the repeated Box show added a result; removeBanner reports none.
        assertEquals(Arrays.asList(true, true, false, true), results);
    }

    @Test
    public void aRemovedBannerLoadsAgainAndShowsAfterItsWindowLaysOut() throws Exception {
        Jobs.Host host = Jobs.start(Jobs.ad("banner", "Home", "admob-home", "\"extension\":{\"cache_interval\":20}"));
        ViewGroup content = host.findViewById(android.R.id.content);
        List<String> events = Jobs.record();
        List<Boolean> results = new ArrayList<>();

        ADManager.getInstance().showBanner("Home", Jobs.into(results));
        Jobs.await(() -> events.contains("displayed banner Home admob-home"));
        ADManager.getInstance().removeBanner("Home");
        Jobs.awaitEvents(events, "loaded", 1); // dismissed on the window's next layout, then loaded again
        content.requestLayout(); // the window lays out again while the new banner waits
        TestLib.settle();
        ADManager.getInstance().showBanner("Home", Jobs.into(results));

        // The second show also returns true because the reloaded ad was ready by then.
        assertEquals(Arrays.asList(true, true), results);
        bannerIn(content, "admob-home");
    }

    @Test
    public void aHigherPriorityBannerReplacesTheShownOne() throws Exception {
        // The priority 20 banner is not preloaded, so at first only the priority 5 banner can
        // show.
        Jobs.Host host = Jobs.start(Jobs.ad("banner", "Home", "admob-low", "\"priority\":5"),
                Jobs.ad("banner", "Home", "admob-high", "\"priority\":20,\"pre_load\":false"));
        FrameLayout box = new FrameLayout(host);
        List<String> events = Jobs.record();

        ADManager.getInstance().showBanner(box, "Home"); // shows the low one, starts loading the high one
        Jobs.awaitEvents(events, "loaded banner Home admob-high", 1);
        bannerIn(box, "admob-low");
        ADManager.getInstance().showBanner(box, "Home");

        // The replacement leaves one child, so the low-priority view was taken out of the box.
        assertEquals(1, box.getChildCount());
        bannerIn(box, "admob-high");
    }

    @Test
    public void replacingAtALocationNeverShownShowsNothingAndThrowsNothing() throws Exception {
        Jobs.Host host = Jobs.start(Jobs.ad("banner", "Fresh", "admob-fresh", ""));

        // No host was ever given for "Fresh" (its record has no type).
        assertTrue(BannerHelper.getInstance().replaceCurShowBanner(host, "Fresh"));
        // The call returns true yet adds nothing to the content, since no host type was recorded
        // for this location.
        assertEquals(0, ((ViewGroup) host.findViewById(android.R.id.content)).getChildCount());
        assertEquals(1, windowViews().size()); // the host's own window
    }

    /**
     * Robolectric's shadow window manager lists every view added as a window.
     */
    private static List<View> windowViews() {
        WindowManager manager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews();
    }

    /**
     * Collects the group's direct children and searches them with the list overload.
     */
    private static View bannerIn(ViewGroup group, String id) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            views.add(group.getChildAt(i));
        }
        return bannerIn(views, id);
    }

    /** The banner view of ad {@code id} among {@code views} (a banner view is tagged with its ad). */
    private static View bannerIn(List<View> views, String id) {
        for (View view : views) {
            if (view.getTag() instanceof AdObject && ((AdObject) view.getTag()).getId().equals(id)) {
                return view;
            }
        }
        // The error lists the views searched, to show what was there instead.
        throw new AssertionError("no banner " + id + " in " + views);
    }
}
