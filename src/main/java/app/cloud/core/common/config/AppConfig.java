/*
 * Static build switches. init() must run before DEBUG, ERROR_LOG or GLIDE_DEBUG are read, because
 * until then they keep Java's default of false.
 */
package app.cloud.core.common.config;

/**
 * Build switches and the logging switches that init() derives from them.
 */
public class AppConfig {

    /** This is the debug build that the protocol banner names. */
    public static boolean isDebugBuild = true;
    public static boolean isTestBuild = false;

    public static boolean DEBUG;
    public static boolean ERROR_LOG;
    public static boolean GLIDE_DEBUG;

    public static void init(){
        DEBUG = isDebugBuild;
        // Error logging also stays on in test builds, not only in debug ones.
        ERROR_LOG = isDebugBuild || isTestBuild;
        GLIDE_DEBUG = isDebugBuild;
    }
}
