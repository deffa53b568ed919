package cn.ralvitor.ecalendar.pad.bean.net.album;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

public class AlbumWatchersBean extends BaseResponse {
    public static class DataBean {
        public static class ListBean {
        }
    }
}
