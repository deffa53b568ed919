/*
 * Search response with the article results in data and an extra nowPage int beside it.
 */
package cn.ralvitor.ecalendar.pad.bean.gson.know;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

public class KnowSearchResultBean extends BaseResponse  {
    public KnowSearchResultDataBean data;
    public int nowPage;
}
