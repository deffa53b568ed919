/*
 * Carries the share link, nested under data.
 */
package cn.ralvitor.ecalendar.pad.bean.net;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

public class ShareUrlResponseBean extends BaseResponse {
    /**
     * No initializer, so it stays null until set.
     */
    public ShareUrl data;

    public static class ShareUrl {
        public String link;
    }
}
