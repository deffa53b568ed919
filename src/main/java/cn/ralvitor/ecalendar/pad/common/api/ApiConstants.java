package cn.ralvitor.ecalendar.pad.common.api;

/** Server endpoints, see common.config.AppConfig. */
public class ApiConstants extends cn.ralvitor.ecalendar.pad.common.config.AppConfig {
    /** Chooses the test or the release hosts and derives every endpoint from them. */
    public static void setDebug(boolean debug) {
        setTestMode(debug);
    }
}
