package cn.ralvitor.ecalendar.pad.bean.net;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

/** Where the newest dream database is and its version. */
public class DreamDownLoadInfoBean extends BaseResponse {
    public DownloadInfo data = new DownloadInfo();

    public static class DownloadInfo {
        public String url;
        public int version_id;
    }
}
