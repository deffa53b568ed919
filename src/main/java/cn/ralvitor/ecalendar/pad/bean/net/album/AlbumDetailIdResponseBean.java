package cn.ralvitor.ecalendar.pad.bean.net.album;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

/** The answer to an album submit: data is the album's id. */
public class AlbumDetailIdResponseBean extends BaseResponse {
    public String data;
}
