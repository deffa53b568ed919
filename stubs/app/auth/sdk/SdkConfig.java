/* Stand-in for the one-key login SDK's settings (renamed ShanYan, not served). */
package app.auth.sdk;

public class SdkConfig {
    /** Seconds to fetch the phone info; while it is the default 4, the init response may set it. */
    public static int phoneInfoTimeOut = 4;
    /** Times a failed init request is sent again. */
    public static int retryCount = 1;
    public static boolean reportEnabled = true;
}
