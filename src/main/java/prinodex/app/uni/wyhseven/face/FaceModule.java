/*
 * Exposes a face() method to the uni-app JavaScript side. It stores the callback, initializes
 * FaceContext and, on success, asks for camera permission through PermissionX before starting the
 * liveness activity. The activity result returns through onActivityResult, which sends the stored
 * image string or "failed" to the callback, or shows a toast. The callback is dropped when the
 * host activity is destroyed.
 */
package prinodex.app.uni.wyhseven.face;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.baidu.idl.face.platform.listener.IInitCallback;
import com.permissionx.guolindev.PermissionX;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import prinodex.app.uni.wyhseven.face.activity.FaceLivenessExpActivity;
import prinodex.app.uni.wyhseven.utils.ToastUtil;

public class FaceModule extends UniModule {

    public static final String TAG = "FaceModule";
    private UniJSCallback jsCallback;

    @UniJSMethod
    public void face(UniJSCallback callback) {
        // Only the latest callback is kept, so a second call replaces the first before its result
        // arrives.
        jsCallback = callback;
        Activity activity = (Activity) mWXSDKInstance.getContext();
        FaceContext.getInstance().init(activity, new IInitCallback() {
            @Override
            public void initSuccess() {
                // Both outcomes are posted to the UI thread before starting permission requests or
                // showing a toast.
                activity.runOnUiThread(() -> {
                    skipToFace(activity);
                });
            }

            @Override
            public void initFailure(int errorCode, String msg) {
                activity.runOnUiThread(() -> {
                    ToastUtil.toastMiddle(String.format("人脸识别启动失败 - %s. %s", errorCode, msg));
                });
            }
        });
    }

    public void skipToFace(Activity activity) {
        PermissionX.init((FragmentActivity) activity)
                .permissions(Manifest.permission.CAMERA)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) -> scope.showRequestReasonDialog(deniedList, "人脸识别需要使用摄像头", "允许", "不允许"))
                .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(deniedList, "您需要到系统设置内开启摄像头权限", "确定", "取消"))
                .request((allGranted, grantedList, deniedList) -> {
                    // If any permission is denied, nothing follows and the callback is never
                    // invoked.
                    if (allGranted) {
                        FaceLivenessExpActivity.start(activity);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FaceLivenessExpActivity.REQUEST_CODE) {
            // Any result other than "ok" shows a toast and leaves the callback uninvoked.
            if ("ok".equals(data.getStringExtra("result"))) {
                String bitmap = FaceContext.getInstance().getBitmap();
                if (jsCallback != null && !TextUtils.isEmpty(bitmap)) {
                    jsCallback.invoke(bitmap);
                } else if (jsCallback != null && TextUtils.isEmpty(bitmap)) {
                    jsCallback.invoke("failed");
                } else {
                    ToastUtil.toastMiddle("人脸识别失败");
                }
            } else {
                ToastUtil.toastMiddle("人脸识别失败");
            }
        }

        // The superclass is called for every request code, after this handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityDestroy() {
        jsCallback = null;
        super.onActivityDestroy();
    }
}
