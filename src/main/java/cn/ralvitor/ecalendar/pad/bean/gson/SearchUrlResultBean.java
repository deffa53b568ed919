/*
 * Response wrapper whose data object carries a single url string; data stays null when the
 * response has no data key.
 */
package cn.ralvitor.ecalendar.pad.bean.gson;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

public class SearchUrlResultBean extends BaseResponse {
    public SearchUrlBean data;

    public static class SearchUrlBean {
        public String url;
    }
}
