package cn.ralvitor.ecalendar.pad.bean;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

/** The answer to an album update or delete; data is the album's id. */
public class UpdateAlbumBean extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }
}
