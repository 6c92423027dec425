/*
 * Shows msg as a short toast through the App instance's context, so a caller needs no Activity of
 * its own.
 */
package prinodex.app.uni.wyhseven.utils;

import android.view.Gravity;
import android.widget.Toast;

import prinodex.app.uni.wyhseven.App;

public class ToastUtil {
    // 屏幕中间显示
    public static void toastMiddle(String msg) {
        Toast toast = Toast.makeText(App.getApp(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
