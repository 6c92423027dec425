// Stand-in for the uni-app runtime's Application (the runtime is not served): a plain Application.
package io.dcloud.application;

import android.app.Application;

public class DCloudApplication extends Application {
}
