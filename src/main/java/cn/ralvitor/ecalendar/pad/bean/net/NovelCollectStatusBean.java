package cn.ralvitor.ecalendar.pad.bean.net;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

/** Whether the user collected a novel (has_collect 1). */
public class NovelCollectStatusBean extends BaseResponse {
    public CollectStatus data;

    public static class CollectStatus {
        public int has_collect;
    }
}
