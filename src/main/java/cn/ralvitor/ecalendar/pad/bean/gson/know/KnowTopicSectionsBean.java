/*
 * Paged list of a topic's section articles, with the same page shape as the other paged responses.
 */
package cn.ralvitor.ecalendar.pad.bean.gson.know;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import java.util.ArrayList;

public class KnowTopicSectionsBean extends BaseResponse {
    public TopicSectionsData data = new TopicSectionsData();

    /**
     * Inner class; data and content start as non-null, so a response that lacks either still gives
     * an empty list.
     */
    public class TopicSectionsData {
        public int page_index;
        public int page_size;
        public int total;
        public int total_page;
        public ArrayList<ArticleBean> content = new ArrayList<>();
    }
}
