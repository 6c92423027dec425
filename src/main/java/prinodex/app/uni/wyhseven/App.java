/*
 * Application subclass that publishes itself in a static field during onCreate. It also keeps a
 * static map from names to activities so they can all be finished at once.
 */
package prinodex.app.uni.wyhseven;

import android.app.Activity;

import io.dcloud.application.DCloudApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class App extends DCloudApplication {
    public static App app;

    public static App getApp() {
        return app;
    }


    private static Map<String, Activity> destroyMap = new HashMap<>();

    //添加到销毁队列
    public static void addDestroyActivity(Activity activity, String activityName) {
        destroyMap.put(activityName, activity);
    }

    //销毁队列中的所有Activity
    public static void destroyActivity(String activityName) {
        Set<String> keySet = destroyMap.keySet();
        for (String key : keySet) {
            // Every stored activity is finished, and then the map is emptied.
            destroyMap.get(key).finish();
        }
        destroyMap.clear();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getApp returns null until this line has run.
        app = this;
    }
}
