/*
 * Wraps a list of AlbumTypeBean categories under data, with a getter only.
 */
package cn.ralvitor.ecalendar.pad.bean.net.album;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import java.util.List;

/** The music or template categories. */
public class AlbumTypeResponseBean extends BaseResponse {
    private List<AlbumTypeBean> data;

    public List<AlbumTypeBean> getData() {
        return data;
    }
}
