/*
 * Response wrapper for purchase counts; data stays null when it is missing.
 */
package cn.ralvitor.ecalendar.pad.bean.gson.know;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

public class PurchasedBean extends BaseResponse {
    public PurchasedListBean data;
}
