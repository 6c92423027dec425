/*
 * Holds the shared setup for face liveness checks. On init, this singleton clears the stored image
 * string and picks one random action out of six. It then applies quality and capture settings to
 * the FaceSDKManager config and initializes the SDK with the caller's callback. The action lists
 * and flags are static, so each init replaces the chosen action for every user of the class.
 * FaceModule reads the image string back after the liveness screen reports success.
 */
package prinodex.app.uni.wyhseven.face;

import android.content.Context;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.listener.IInitCallback;

import java.util.ArrayList;
import java.util.List;

import prinodex.app.uni.wyhseven.face.manager.QualityConfigManager;
import prinodex.app.uni.wyhseven.face.model.QualityConfig;
import prinodex.app.uni.wyhseven.utils.SharedPreferencesUtil;

public class FaceContext {
    public static final FaceContext me = new FaceContext();

    public static FaceContext getInstance() {
        return me;
    }

    /**
     * The six candidate actions, filled once by the static block.
     */
    private static List<LivenessTypeEnum> allType = new ArrayList<>();
    /**
     * Holds exactly one action after each init and is handed to the SDK config as the liveness
     * list.
     */
    private static List<LivenessTypeEnum> livenessList = new ArrayList<>();
    private static boolean isLivenessRandom = true; // 是否开启动作的随机性
    private static boolean isOpenSound = false;
    private static boolean isActionLive = true;
    // 默认质量等级
    private static int QUALITY_LEVEL = 0;
    private String mBitmap;

    public void setBitmap(String bitmap) {
        this.mBitmap = bitmap;
    }

    public String getBitmap() {
        return mBitmap;
    }

    static {
        allType.add(LivenessTypeEnum.Eye);//眨眼
        allType.add(LivenessTypeEnum.Mouth);//张嘴
        allType.add(LivenessTypeEnum.HeadRight);//向右摇头
        allType.add(LivenessTypeEnum.HeadLeft);//向左摇头
        allType.add(LivenessTypeEnum.HeadUp);//向上摇头
        allType.add(LivenessTypeEnum.HeadDown);//向下摇头
    }

    public void init(Context context, IInitCallback listener) {
        // Clearing the image first means a later read finds null unless a new result has been
        // stored since.
        setBitmap(null);
        addActionLive();
        initLicense(context, listener);
    }

    private void addActionLive() {
        livenessList.clear();
        // Math.random() is below 1, so the index stays within 0..5; for example, 0.55 * 6 = 3.3
        // gives index 3, HeadLeft.
        int index = (int) (Math.random() * allType.size());
        livenessList.add(allType.get(index));
    }


    private boolean setFaceConfig(Context context) {
        // 获取实例
        FaceSDKManager faceSDKManager = FaceSDKManager.getInstance();
        FaceConfig config = faceSDKManager.getFaceConfig();

        // 质量控制类型，未保存时使用默认等级
        int _qualityLevel = (int) new SharedPreferencesUtil(context).getSharedPreference("quality_save", -1);
        if (_qualityLevel == -1) {
            _qualityLevel = QUALITY_LEVEL;
        }
        QualityConfigManager qualityConfigManager = QualityConfigManager.getInstance();
        qualityConfigManager.readQualityFile(context.getApplicationContext(), _qualityLevel);
        QualityConfig qaultConfig = qualityConfigManager.getConfig();
        // Without a quality config nothing is applied, and initLicense reports failure -1 instead
        // of initializing the SDK.
        if (qaultConfig == null) {
            return false;
        }
        config.setBlurnessValue(qaultConfig.getBlur());//模糊度
        config.setBrightnessValue(qaultConfig.getMinIllum());//最低光照
        config.setBrightnessMaxValue(qaultConfig.getMaxIllum());//最高光照
        config.setOcclusionLeftEyeValue(qaultConfig.getLeftEyeOcclusion());
        config.setOcclusionRightEyeValue(qaultConfig.getRightEyeOcclusion());
        config.setOcclusionNoseValue(qaultConfig.getNoseOcclusion());
        config.setOcclusionMouthValue(qaultConfig.getMouseOcclusion());
        config.setOcclusionLeftContourValue(qaultConfig.getLeftContourOcclusion());
        config.setOcclusionRightContourValue(qaultConfig.getRightContourOcclusion());
        config.setOcclusionChinValue(qaultConfig.getChinOcclusion()); // 遮挡
        // 头部姿态角
        config.setHeadPitchValue(qaultConfig.getPitch());
        config.setHeadYawValue(qaultConfig.getYaw());
        config.setHeadRollValue(qaultConfig.getRoll());
        config.setMinFaceSize(200); //最小检测人脸
        config.setNotFaceValue(0.6f); // 人脸检测阈值
        config.setEyeClosedValue(0.7f); //闭眼阈值(活体用)
        config.setCacheImageNum(3); // 设置活体检测缓存最优的图片数量

        // The static list object itself is passed, so the SDK sees whichever action addActionLive
        // chose for this init.
        config.setLivenessTypeList(livenessList); // 设置动作活体
        config.setLivenessRandom(isLivenessRandom); // 设置开启动作的活体检测的动作是否随机
        config.setSound(isOpenSound); // 设置是否打开活体检测声音提示
        config.setScale(1);

        config.setCropHeight(640);  //裁剪后的图片高度
        config.setCropWidth(480);   //裁剪后的图片宽度
        config.setEnlargeRatio(1.5f); //检测框放大比例

        config.setSecType(0);       //图片类型

        // 15 * 1000 = 15000 is the detection time value given to the SDK.
        config.setTimeDetectModule(15 * 1000);
        config.setFaceFarRatio(0.4f);
        config.setFaceClosedRatio(1f);

        // The edited config is stored back before initialize is called, which is why initLicense
        // runs setFaceConfig first.
        faceSDKManager.setFaceConfig(config);
        return true;
    }

    private void initLicense(Context context, IInitCallback listener) {
        if (!setFaceConfig(context)) {
            listener.initFailure(-1, "error");
            return;
        }
        // On this path, the SDK reports success or failure to the same listener that FaceModule
        // passed in.
        FaceSDKManager.getInstance().initialize(context, "prinodex-face-android-face-android",
                "idl-license.faceexample-face-android-1", listener);
    }

}
