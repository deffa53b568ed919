/*
 * Wraps a server answer whose data holds one search url; getData returns null when the answer
 * carries no data.
 */
package cn.ralvitor.ecalendar.pad.bean.net.search;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

public class SearchUrlBean extends BaseResponse {
    private SearchUrl data;

    public SearchUrl getData() {
        return data;
    }

    public static class SearchUrl {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
