/*
 * Checks that Robolectric creates LiveApplication from the manifest and that it tracks activities
 * built on BaseFragmentActivity. A set-up activity counts as alive, exitApp makes it finish, and
 * it stops counting only once destroyed.
 */
package com.netease.pineapple.vcr;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.netease.pineapple.activity.BaseFragmentActivity;
import com.netease.pineapple.common.util.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LiveApplicationTest {

    @Test
    public void manifestApplicationIsLiveApplicationAndRunsInitialisers() {
        assertSame(RuntimeEnvironment.getApplication(), LiveApplication.getInstance());
        // Application start has left a PrefsManager instance in place.
        assertNotNull(PrefsManager.getInstance());
    }

    @Test
    public void tracksActivitiesThroughBaseFragmentActivity() {
        ActivityController<BaseFragmentActivity> controller =
                Robolectric.buildActivity(BaseFragmentActivity.class).setup();
        LiveApplication app = LiveApplication.getInstance();
        assertTrue(app.isActivityAlive(BaseFragmentActivity.class));
        app.exitApp();
        // exitApp only marks the activity as finishing, so the lifecycle is run to destroy by hand
        // before the alive check turns false.
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertFalse(app.isActivityAlive(BaseFragmentActivity.class));
    }
}
