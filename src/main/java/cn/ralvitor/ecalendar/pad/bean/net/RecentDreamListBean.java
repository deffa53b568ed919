/*
 * Wraps the dreams looked up lately in a response.
 */
package cn.ralvitor.ecalendar.pad.bean.net;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** The dreams looked up lately. */
public class RecentDreamListBean extends BaseResponse {
    /**
     * Begins as an empty list rather than null.
     */
    public List<RecentDreamItemBean> data = new ArrayList<>();
}
