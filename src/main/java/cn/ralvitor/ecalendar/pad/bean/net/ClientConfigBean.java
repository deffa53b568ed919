package cn.ralvitor.ecalendar.pad.bean.net;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

/** The client configuration: config is a JSON text, updateTime tells a new one from the stored one. */
public class ClientConfigBean extends BaseResponse {
    public ConfigBean data;

    public static class ConfigBean {
        public String config;
        public long updateTime;
    }
}
