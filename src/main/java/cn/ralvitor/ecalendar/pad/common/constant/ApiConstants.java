package cn.ralvitor.ecalendar.pad.common.constant;

/** Server endpoints, see common.config.AppConfig. */
public class ApiConstants extends cn.ralvitor.ecalendar.pad.common.config.AppConfig {
}
