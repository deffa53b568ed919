package cn.ralvitor.ecalendar.pad.common.net;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

/** A server answer with no data of its own: just BaseResponse's status and description. */
public class ApiResponse extends BaseResponse {
}
