/*
 * Makes the server endpoint constants reachable as Constants.ApiUrls by inheriting them from
 * AppConfig.
 */
package cn.ralvitor.ecalendar.pad.common;

public class Constants {
    /** Server endpoints, see common.config.AppConfig. */
    public static class ApiUrls extends cn.ralvitor.ecalendar.pad.common.config.AppConfig {
    }
}
