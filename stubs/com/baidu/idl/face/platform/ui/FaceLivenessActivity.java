// Stand-in for the face SDK's liveness screen, a camera and a recogniser that are not rebuilt: on
// resume it takes the capture as a plain image of the configured crop size and reports it, with
// the status OK and the number of configured actions, to onLivenessCompletion.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class FaceLivenessActivity extends Activity {
    public enum FaceStatusNewEnum { OK }

    public static class ImageInfo {
        private final String base64;

        public ImageInfo(String base64) {
            this.base64 = base64;
        }

        public String getBase64() {
            return base64;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        Bitmap capture = Bitmap.createBitmap(config.getCropWidth(), config.getCropHeight(), Bitmap.Config.ARGB_8888);
        capture.eraseColor(Color.GRAY);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        capture.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        HashMap<String, ImageInfo> images = new HashMap<>();
        images.put("bestImage0", new ImageInfo(Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP)));
        onLivenessCompletion(FaceStatusNewEnum.OK, "OK", images, config.getLivenessTypeList().size());
    }

    public void onLivenessCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> images, int livenessCount) {
    }
}
