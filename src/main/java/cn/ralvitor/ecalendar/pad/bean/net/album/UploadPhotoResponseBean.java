package cn.ralvitor.ecalendar.pad.bean.net.album;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

public class UploadPhotoResponseBean extends BaseResponse {
    public static class PhotoBean {
    }

    public static class PhotoResultBean {
        public static class Photo_groupsEntity {
        }
    }
}
