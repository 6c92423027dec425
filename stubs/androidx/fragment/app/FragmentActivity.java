// Stand-in for androidx's FragmentActivity (androidx is not served here): a plain Activity that
// hands the answer to a permission request on to whoever asked.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    public Runnable onPermissionsResult;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (onPermissionsResult != null) onPermissionsResult.run();
    }
}
