/*
 * Runs the face SDK's liveness screen and reports its outcome to the activity that opened it.
 * start opens it under REQUEST_CODE and onCreate presets a cancel result. A completion with status
 * OK stores the best image's Base64 in FaceContext and switches the result to ok before the screen
 * closes itself.
 */
package prinodex.app.uni.wyhseven.face.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.idl.face.platform.ui.FaceLivenessActivity;

import java.util.HashMap;

import prinodex.app.uni.wyhseven.face.FaceContext;

public class FaceLivenessExpActivity extends FaceLivenessActivity {
    /**
     * FaceModuleTest passes 4438 literally to onActivityResult, so that test must change with this
     * value.
     */
    public static final int REQUEST_CODE = 4438;

    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, FaceLivenessExpActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any ending but a completed liveness (back, a failed status) answers "cancel".
        setResult(RESULT_CANCELED, new Intent().putExtra("result", "cancel"));
    }

    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> images, int livenessCount) {
        if (status == FaceStatusNewEnum.OK) {
            // A missing bestImage0 entry stores null in FaceContext but still answers ok.
            ImageInfo best = images.get("bestImage0");
            FaceContext.getInstance().setBitmap(best == null ? null : best.getBase64());
            setResult(RESULT_OK, new Intent().putExtra("result", "ok"));
        }
        finish();
    }
}
