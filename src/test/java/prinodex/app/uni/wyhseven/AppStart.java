package prinodex.app.uni.wyhseven;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import io.dcloud.application.UniHostActivity;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start (README): Android creates App, the launcher opens and loads its plug-ins, and a
 * page calls face(callback); prints each toast shown and what the callback received.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        App app = App.getApp();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        UniHostActivity page = (UniHostActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("application: " + app.getClass().getName() + ", launcher: " + launcher.getName() + ", modules: " + page.modules);
        page.callModule("FaceModule", "face", (UniJSCallback) data -> System.out.println("callback: " + data));
        shadowOf(page.getMainLooper()).idle();
        if (ShadowToast.shownToastCount() > 0) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
}
