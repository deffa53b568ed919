package cn.ralvitor.ecalendar.pad.common.constants;

/** Server endpoints, see common.config.AppConfig. */
public class ApiUrls extends cn.ralvitor.ecalendar.pad.common.config.AppConfig {
}
