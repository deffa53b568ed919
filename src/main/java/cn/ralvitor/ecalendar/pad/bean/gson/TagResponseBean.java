/*
 * Response wrapper for the tag lists; data starts as an empty collection rather than null.
 */
package cn.ralvitor.ecalendar.pad.bean.gson;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

public class TagResponseBean extends BaseResponse {
    public TagCollectionBean data = new TagCollectionBean();
}
