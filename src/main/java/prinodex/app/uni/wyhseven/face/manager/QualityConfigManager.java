package prinodex.app.uni.wyhseven.face.manager;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import prinodex.app.uni.wyhseven.face.model.QualityConfig;

/**
 * Reads the quality file from the assets: one entry per level, 0 normal (the default), 1 loose,
 * 2 strict.
 */
public class QualityConfigManager {
    public static final String QUALITY_FILE = "quality_config.json";
    private static final QualityConfigManager INSTANCE = new QualityConfigManager();
    private QualityConfig mConfig;

    public static QualityConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the given level's values; when the file lacks the level or can't be read, getConfig
     * answers null.
     */
    public void readQualityFile(Context context, int qualityLevel) {
        mConfig = null;
        try (InputStream in = context.getAssets().open(QUALITY_FILE)) {
            JSONArray levels = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONObject level = levels.optJSONObject(qualityLevel);
            if (level != null) {
                mConfig = new QualityConfig(level);
            }
        } catch (Exception e) {
            // unreadable: getConfig stays null
        }
    }

    public QualityConfig getConfig() {
        return mConfig;
    }
}
