package cn.ralvitor.ecalendar.pad.bean.net.album;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

public class AlbumDetailResponseBean extends BaseResponse {
    public static class DataBean {
        public static class PhotoInfo {
        }

        public static class SensitiveContent {
            public static class TxtBean {
            }
        }

        public static class SensitiveInfo {
            public static class SensitiveDetail {
            }
        }
    }
}
