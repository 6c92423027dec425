// Stand-in for PermissionX: the served package is an AAR that needs androidx appcompat and
// fragment, which are not served here. Answers at once when every permission is held; otherwise
// explains first when asked to, asks the platform, offers the settings for what stays refused,
// and answers with what is granted.
package com.permissionx.guolindev;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionX {
    public interface ExplainReasonCallback {
        void onExplainReason(ExplainScope scope, List<String> deniedList);
    }

    public interface ForwardToSettingsCallback {
        void onForwardToSettings(ForwardScope scope, List<String> deniedList);
    }

    public interface RequestCallback {
        void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList);
    }

    private final FragmentActivity activity;
    private List<String> permissions;
    private boolean explainFirst;
    private ExplainReasonCallback explainCallback;
    private ForwardToSettingsCallback forwardCallback;
    private RequestCallback callback;

    private PermissionX(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionX init(FragmentActivity activity) {
        return new PermissionX(activity);
    }

    public PermissionX permissions(String... permissions) {
        this.permissions = Arrays.asList(permissions);
        return this;
    }

    public PermissionX explainReasonBeforeRequest() {
        explainFirst = true;
        return this;
    }

    public PermissionX onExplainRequestReason(ExplainReasonCallback callback) {
        explainCallback = callback;
        return this;
    }

    public PermissionX onForwardToSettings(ForwardToSettingsCallback callback) {
        forwardCallback = callback;
        return this;
    }

    public void request(RequestCallback callback) {
        this.callback = callback;
        List<String> denied = denied(false);
        if (denied.isEmpty()) answer();
        else if (explainFirst && explainCallback != null) explainCallback.onExplainReason(new ExplainScope(), denied);
        else ask();
    }

    private void ask() {
        activity.onPermissionsResult = () -> {
            activity.onPermissionsResult = null;
            List<String> refused = denied(true);
            // After the platform answers, only permanently refused permissions reach
            // forwardCallback; the real PermissionX also calls onExplainRequestReason for refusals
            // it may still ask about, which this stub answers at once instead.
            if (!refused.isEmpty() && forwardCallback != null) forwardCallback.onForwardToSettings(new ForwardScope(), refused);
            else answer();
        };
        activity.requestPermissions(permissions.toArray(new String[0]), 1);
    }

    /** The permissions not held; with forGood, only those the platform will not ask for again. */
    private List<String> denied(boolean forGood) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED
                    && !(forGood && activity.shouldShowRequestPermissionRationale(p))) denied.add(p);
        }
        return denied;
    }

    private void answer() {
        List<String> denied = denied(false);
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        callback.onResult(denied.isEmpty(), granted, denied);
    }

    private void dialog(String message, String positiveText, String negativeText, Runnable positive) {
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(positiveText, (d, w) -> positive.run())
                .setNegativeButton(negativeText, (d, w) -> answer())
                .show();
    }

    public class ExplainScope {
        public void showRequestReasonDialog(List<String> permissions, String message, String positiveText, String negativeText) {
            // The permissions argument is ignored here, and every permission is asked for again,
            // where PermissionX asks only for the listed ones.
            dialog(message, positiveText, negativeText, PermissionX.this::ask);
        }
    }

    public class ForwardScope {
        public void showForwardToSettingsDialog(List<String> permissions, String message, String positiveText, String negativeText) {
            dialog(message, positiveText, negativeText, () -> {
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null)));
                // Answers right after opening the settings, where PermissionX waits for the user
                // to come back and checks again.
                answer();
            });
        }
    }
}
