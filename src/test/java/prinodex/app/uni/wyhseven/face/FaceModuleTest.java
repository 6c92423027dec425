/*
 * Drives FaceModule inside a Robolectric UniHostActivity. Each test opens the page, calls face
 * through the module bridge with a callback that collects answers, and idles the main looper. The
 * tests cover the licence refusal, choosing quality values from the saved level, the liveness
 * image reaching the callback through onActivityResult, and failures answered as "failed" or as a
 * toast.
 */
package prinodex.app.uni.wyhseven.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.dcloud.application.UniHostActivity;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import prinodex.app.uni.wyhseven.App;
import prinodex.app.uni.wyhseven.face.activity.FaceLivenessExpActivity;
import prinodex.app.uni.wyhseven.face.manager.QualityConfigManager;
import prinodex.app.uni.wyhseven.utils.SharedPreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class FaceModuleTest {
    /**
     * Each value the JS callback received, in order, for counting and reading.
     */
    private final List<Object> received = new ArrayList<>();
    private ActivityController<UniHostActivity> controller;
    private UniHostActivity page;
    private FaceModule module;

    @Before
    public void openPage() {
        controller = Robolectric.buildActivity(UniHostActivity.class).setup();
        page = controller.get();
        // The instance the page registered, so direct calls below share state with the bridge
        // calls.
        module = (FaceModule) page.modules.get("FaceModule");
    }

    private void face() throws Exception {
        page.callModule("FaceModule", "face", (UniJSCallback) received::add);
        // Runs what is queued on the main looper, so toasts and callbacks from face exist before
        // the assertions.
        ShadowLooper.idleMainLooper();
    }

    private void saveQualityLevel(int level) {
        // Writes quality_save straight into share_data, the file SharedPreferencesUtil reads;
        // commit stores it synchronously, before face runs.
        App.getApp().getSharedPreferences(SharedPreferencesUtil.FILE_NAME, Context.MODE_PRIVATE)
                .edit().putInt("quality_save", level).commit();
    }

    private static Intent result(String value) {
        return new Intent().putExtra("result", value);
    }

    @Test
    public void faceIsRefusedByTheLicenceCheck() throws Exception {
        face();
        // The toast carries initialize's failure code 11, and the callback receives nothing.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("人脸识别启动失败 - 11. "));
        assertTrue(received.isEmpty());
    }

    @Test
    public void savedLevelChoosesTheQualityValues() throws Exception {
        saveQualityLevel(2);
        face();
        assertEquals(15, QualityConfigManager.getInstance().getConfig().getPitch());
        saveQualityLevel(7);
        face();
        // Level 7 has no entry in the quality file, so the config is null and face toasts the
        // start failure with -1 and "error".
        assertNull(QualityConfigManager.getInstance().getConfig());
        assertEquals("人脸识别启动失败 - -1. error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void livenessImageReachesTheCallback() throws Exception {
        face();
        // Granted before skipToFace, which is then expected to start the liveness screen for a
        // result.
        shadowOf(App.getApp()).grantPermissions(Manifest.permission.CAMERA);
        module.skipToFace(page);
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(FaceLivenessExpActivity.REQUEST_CODE, started.requestCode);
        // The screen completes and finishes itself during setup, so it is already finishing here.
        Activity liveness = Robolectric.buildActivity(FaceLivenessExpActivity.class, started.intent).setup().get();
        assertTrue(liveness.isFinishing());
        // Hands the screen's result code and intent back to the page as Android would, reaching
        // the module's onActivityResult.
        shadowOf(page).receiveResult(started.intent, shadowOf(liveness).getResultCode(), shadowOf(liveness).getResultIntent());
        assertEquals(1, received.size());
        assertFalse(((String) received.get(0)).isEmpty());
    }

    @Test
    public void failuresAnswerFailedOrToast() throws Exception {
        face(); // clears the last image
        // An OK result with no stored image answers "failed" to the callback.
        module.onActivityResult(4438, Activity.RESULT_OK, result("ok"));
        assertEquals("failed", received.get(0));
        // A cancel sends nothing to the callback and shows the failure toast instead.
        module.onActivityResult(4438, Activity.RESULT_CANCELED, result("cancel"));
        assertEquals("人脸识别失败", ShadowToast.getTextOfLatestToast());
        // Clearing toasts lets the assertion below prove a new toast appears after destroy.
        ShadowToast.reset();
        FaceContext.getInstance().setBitmap("aW1hZ2U=");
        // Once the page is destroyed, even an OK result with an image stored only toasts, so
        // received still holds only the earlier "failed".
        controller.destroy();
        module.onActivityResult(4438, Activity.RESULT_OK, result("ok"));
        assertEquals("人脸识别失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, received.size());
    }
}
