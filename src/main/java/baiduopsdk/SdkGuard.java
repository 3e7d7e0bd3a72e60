package baiduopsdk;

/**
 * Lets the cloud host's commands in only while a client listens for them.
 */
public class SdkGuard {

    private static volatile boolean enabled;

    /** Called when a client is registered. */
    public static void enable() {
        enabled = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
