package cn.ralvitor.ecalendar.pad.common;

/** Server endpoints, see common.config.AppConfig. */
public class Urls {
    public static class AppConfig extends cn.ralvitor.ecalendar.pad.common.config.AppConfig {
    }
}
