/*
 * Response wrapper holding a list of hot search keywords, which is null when the key is missing.
 */
package cn.ralvitor.ecalendar.pad.bean.gson.know;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import java.util.ArrayList;

public class KnowSearchKeywordsBean extends BaseResponse {
    public ArrayList<KeywordsDataBean> data;
}
