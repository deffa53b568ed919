/*
 * Response wrapper carrying one url; the url starts as empty, but data itself is null when it is
 * missing.
 */
package cn.ralvitor.ecalendar.pad.bean.gson.coin;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

public class PrivilegeResultBean extends BaseResponse {
    public PrivilegeData data;

    public static class PrivilegeData {
        public String url = "";
    }
}
