package cn.ralvitor.ecalendar.pad.common.config;

/** Server endpoints, see AppConfig. */
public class ApiUrls extends AppConfig {
}
