package prinodex.app.uni.wyhseven;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "prinodex.app.uni.wyhseven";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1019;
  public static final String VERSION_NAME = "1.0.08";
  public static final boolean RELEASE = true;
}
