// Stand-in for the uni-app runtime's native module base: the host sets mWXSDKInstance and hands
// its activity results and its destruction on.
package io.dcloud.feature.uniapp.common;

import android.content.Context;
import android.content.Intent;

public class UniModule {
    public Instance mWXSDKInstance;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onActivityDestroy() {
    }

    /** The page a module runs in. */
    public static class Instance {
        private final Context context;

        public Instance(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }
    }
}
