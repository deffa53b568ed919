package cn.ralvitor.ecalendar.pad.common.config;

/** Server endpoints, see AppConfig. */
public class ApiConstants extends AppConfig {
    /** Chooses the test or the release hosts and derives every endpoint from them. */
    public static void init(boolean debug) {
        setTestMode(debug);
    }
}
