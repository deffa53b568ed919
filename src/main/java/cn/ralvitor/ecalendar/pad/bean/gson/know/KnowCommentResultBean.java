/*
 * Paged comment list response; data and its content list start as non-null, so an empty page can
 * still be looped over.
 */
package cn.ralvitor.ecalendar.pad.bean.gson.know;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import java.util.ArrayList;

public class KnowCommentResultBean extends BaseResponse {

    public KnowCommentsData data = new KnowCommentsData();
    /**
     * Has the same page fields as PagingBean, but it holds comment items instead of articles.
     */
    public class KnowCommentsData{
        public int page_index;
        public int total_page;
        public int page_size;
        public int total;
        public ArrayList<KnowCommentItemBean> content = new ArrayList<>();
    }

}
