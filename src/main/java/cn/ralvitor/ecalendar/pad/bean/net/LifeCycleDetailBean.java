package cn.ralvitor.ecalendar.pad.bean.net;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

public class LifeCycleDetailBean extends BaseResponse {
}
