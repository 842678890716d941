/*
 * Global, mutable debug switches. setDebugLine writes DEBUG_LINE, while DEBUG_CONFIG has no
 * setter.
 */
package app.cloud.core.image;

public class DebugUtils {

    public static boolean DEBUG_CONFIG = false;

    /** Whether debug lines are drawn over the components. */
    public static boolean DEBUG_LINE = false;

    public static void setDebugLine(boolean enable){
        DEBUG_LINE = enable;
    }
}
