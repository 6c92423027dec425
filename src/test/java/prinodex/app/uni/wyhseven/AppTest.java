/*
 * Runs under Robolectric: the first test checks that App.getApp is the application Robolectric
 * built and that opening UniHostActivity registers a FaceModule; the second checks App's queue of
 * activities to destroy.
 */
package prinodex.app.uni.wyhseven;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import io.dcloud.application.UniHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prinodex.app.uni.wyhseven.face.FaceModule;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void startCreatesAppAndLoadsTheFacePlugin() {
        assertSame(RuntimeEnvironment.getApplication(), App.getApp());
        UniHostActivity page = Robolectric.setupActivity(UniHostActivity.class);
        assertTrue(page.modules.get("FaceModule") instanceof FaceModule);
    }

    @Test
    public void destroyActivityFinishesEveryQueuedActivity() {
        Activity first = Robolectric.setupActivity(Activity.class);
        Activity second = Robolectric.setupActivity(Activity.class);
        // Queued under different names, yet destroying "first" finishes both, which the assertions
        // below pin down.
        App.addDestroyActivity(first, "first");
        App.addDestroyActivity(second, "second");
        App.destroyActivity("first");
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }
}
