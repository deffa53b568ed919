package cn.ralvitor.ecalendar.pad.common;

/**
 * The server endpoints (common.config.AppConfig's hosts and URLs) under the names the request
 * code uses. The nested holders are the same URLs under their older names.
 */
public class ApiConfig extends cn.ralvitor.ecalendar.pad.common.config.AppConfig {
    /** Knowledge-article comments, formatted with the article id. */
    public static String commentsUrl = knowArtsCommentsUrl;

    public static class AppConfig extends cn.ralvitor.ecalendar.pad.common.config.AppConfig {
    }

    public static class Urls extends cn.ralvitor.ecalendar.pad.common.config.AppConfig {
        /** Life-post comments. */
        public static String commentsUrl = commentsListUrl;
    }

    public static class UrlConfig extends cn.ralvitor.ecalendar.pad.common.config.AppConfig {
    }
}
