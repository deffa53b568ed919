package cn.ralvitor.ecalendar.pad.bean.net.album;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import java.util.List;

/** The tracks of a music category. */
public class MusicResponseBean extends BaseResponse {
    private List<MusicBean> data;

    public List<MusicBean> getData() {
        return data;
    }
}
