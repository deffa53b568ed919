/*
 * Response whose data holds an id and a url string in a non-static inner class.
 */
package cn.ralvitor.ecalendar.pad.bean.net.video;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

public class VideoPathBean extends BaseResponse {
    public PathBean data;

    public class PathBean {
        public long id;
        public String url;
    }
}
