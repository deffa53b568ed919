package cn.ralvitor.ecalendar.pad.common.api;

/** Server endpoints, see common.config.AppConfig. */
public class ApiUrls extends cn.ralvitor.ecalendar.pad.common.config.AppConfig {
}
