/*
 * Response wrapper whose public data field carries a WeatherMinuteBean.
 */
package cn.ralvitor.ecalendar.pad.bean.net.weather;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

public class WeatherRainBean extends BaseResponse {
    public WeatherMinuteBean data;
}
