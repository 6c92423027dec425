// Stand-in for the uni-app runtime's host page (the runtime is not served): the launcher loads the
// modules registered in assets/dcloud_uniplugins.json, calls their @UniJSMethod methods by name as
// a page's script does, and hands its activity results and its destruction on to them.
package io.dcloud.application;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class UniHostActivity extends FragmentActivity {
    public final Map<String, UniModule> modules = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try (InputStream in = getAssets().open("dcloud_uniplugins.json")) {
            JSONArray groups = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("nativePlugins");
            for (int i = 0; i < groups.length(); i++) {
                JSONArray plugins = groups.getJSONObject(i).getJSONArray("plugins");
                for (int j = 0; j < plugins.length(); j++) {
                    JSONObject plugin = plugins.getJSONObject(j);
                    // Only plug-in entries whose type is module are loaded; the uni-app runtime
                    // also registers entries of type component from this file, which this stub
                    // skips.
                    if (!"module".equals(plugin.getString("type"))) continue;
                    UniModule module = (UniModule) Class.forName(plugin.getString("class")).getDeclaredConstructor().newInstance();
                    module.mWXSDKInstance = new UniModule.Instance(this);
                    modules.put(plugin.getString("name"), module);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("plug-ins not loaded", e);
        }
    }

    /** Calls a module's @UniJSMethod as a page's script does. */
    public void callModule(String name, String method, Object... args) throws ReflectiveOperationException {
        UniModule module = modules.get(name);
        for (Method m : module.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(UniJSMethod.class)) {
                m.invoke(module, args);
                return;
            }
        }
        throw new NoSuchMethodException(name + "." + method);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (UniModule module : modules.values()) module.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        for (UniModule module : modules.values()) module.onActivityDestroy();
        super.onDestroy();
    }
}
