/*
 * Response wrapper for one article's detail; data starts as an empty ArticleBean.
 */
package cn.ralvitor.ecalendar.pad.bean.gson.know;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

public class KnowArtsItemDetailsBean extends BaseResponse{
    public ArticleBean data = new ArticleBean();
}
