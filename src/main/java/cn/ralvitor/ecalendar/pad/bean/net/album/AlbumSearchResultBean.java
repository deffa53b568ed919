package cn.ralvitor.ecalendar.pad.bean.net.album;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

public class AlbumSearchResultBean extends BaseResponse {
}
