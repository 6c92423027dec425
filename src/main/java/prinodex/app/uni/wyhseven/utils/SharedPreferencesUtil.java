/*
 * Reads typed values from the app-private preferences file share_data, picking the getter from the
 * default value's type.
 */
package prinodex.app.uni.wyhseven.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    public static final String FILE_NAME = "share_data";
    private final SharedPreferences sp;

    public SharedPreferencesUtil(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    // 取出保存的值，类型与默认值相同；未保存时返回默认值
    public Object getSharedPreference(String key, Object defaultObject) {
        if (defaultObject instanceof String) return sp.getString(key, (String) defaultObject);
        if (defaultObject instanceof Integer) return sp.getInt(key, (Integer) defaultObject);
        if (defaultObject instanceof Boolean) return sp.getBoolean(key, (Boolean) defaultObject);
        if (defaultObject instanceof Float) return sp.getFloat(key, (Float) defaultObject);
        if (defaultObject instanceof Long) return sp.getLong(key, (Long) defaultObject);
        // A null default, or one of another type such as Double, skips the file and comes back
        // unchanged; a stored value whose type differs from the default's makes the typed getter
        // throw ClassCastException.
        return defaultObject;
    }
}
