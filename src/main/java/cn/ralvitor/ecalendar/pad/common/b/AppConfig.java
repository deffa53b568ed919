package cn.ralvitor.ecalendar.pad.common.b;

/** Server endpoints, see common.config.AppConfig. */
public class AppConfig extends cn.ralvitor.ecalendar.pad.common.config.AppConfig {
}
