/*
 * Extends BaseResponse with one PopBean whose fields are all Strings, including type, so any check
 * on type compares text.
 */
package cn.ralvitor.ecalendar.pad.bean.net.mine;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

public class MinePopBean extends BaseResponse {

    public PopBean data;

    public static class PopBean {
        public String type;
        public String title;
        public String sub_title;
        public String image;
        public String button;
        public String action_url;
    }
}
