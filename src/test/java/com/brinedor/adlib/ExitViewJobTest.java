/*
 * Robolectric tests of ADManager.showExitView. The exit view is laid over the game activity's
 * content; the no button or a second call removes it, and the yes button removes it and finishes
 * the game. An ExitViewListener can supply its own BaseExitView, which is shown in place of
 * DefaultExitView. shown() finds whichever BaseExitView sits among the content's children.
 */
package com.brinedor.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.adlib.common.ExitViewListener;
import com.brinedor.adlib.ui.views.BaseExitView;
import com.brinedor.adlib.ui.views.DefaultExitView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The exit view: ADManager.showExitView over the game, its buttons, a second call, a view of the app's own. */
@RunWith(RobolectricTestRunner.class)
public class ExitViewJobTest {

    private ADManager ads;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        TestLib.reset();
        ads = ADManager.getInstance();
        ads.onAppCreate(RuntimeEnvironment.getApplication(), false);
        game = Robolectric.buildActivity(AdActivity.class).setup().get();
    }

    @Test
    public void exitViewCancelsOnNoOrASecondCallAndFinishesTheGameOnYes() {
        ads.showExitView(game, null);
        BaseExitView view = shown();
        assertTrue(view instanceof DefaultExitView);
        // The no button removes the view and leaves the game running.
        view.findViewById(R.id.exit_btn_no).performClick();
        assertNull(shown());
        assertFalse(game.isFinishing());

        ads.showExitView(game, null);
        assertNotNull(shown());
        ads.showExitView(game, null); // a second back press
        assertNull(shown());

        ads.showExitView(game, null);
        shown().findViewById(R.id.exit_btn_yes).performClick();
        assertNull(shown());
        // The yes button removes the view and finishes the game activity.
        assertTrue(game.isFinishing());
    }

    @Test
    public void listenersViewIsShownAndDefaultViewShowsTheInPlayTileOnceCached() throws Exception {
        // Its initView adds no children, so the view itself is all that is laid over the game.
        final BaseExitView own = new BaseExitView(game, null) {
            @Override
            protected void initView(Context ctx) {
            }

            @Override
            protected int getExitBtnId() {
                // Ids with no matching child views; the test never clicks them.
                return 1;
            }

            @Override
            protected int getCancelBtnId() {
                return 2;
            }
        };
        ads.showExitView(game, new ExitViewListener() {
            @Override
            public BaseExitView getExitView() {
                return own;
            }
        });
        // The listener's view is shown as returned, without being wrapped.
        assertSame(own, shown());
        // A second call closes the listener's view as well, as it does the default one.
        ads.showExitView(game, null);
        assertNull(shown());

        ads.showExitView(game, null); // asks Chartboost to cache a tile
        // No tile is cached yet at the first open, so the ad part is hidden.
        assertEquals(View.GONE, shown().findViewById(R.id.exit_part_ad).getVisibility());
        ads.showExitView(game, null);
        // Lets the caching request finish, so the next open has a tile to show.
        TestLib.settle();
        ads.showExitView(game, null);
        assertEquals(View.VISIBLE, shown().findViewById(R.id.exit_part_ad).getVisibility());
    }

    /** The exit view laid over the game's content, or null. */
    private BaseExitView shown() {
        // Only the content's direct children are checked.
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof BaseExitView) {
                return (BaseExitView) content.getChildAt(i);
            }
        }
        return null;
    }
}
