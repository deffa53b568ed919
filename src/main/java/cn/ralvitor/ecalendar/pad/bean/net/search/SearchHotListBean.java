/*
 * Response wrapper extending BaseResponse whose data field carries a list of SearchHotBean entries
 * through a plain getter and setter.
 */
package cn.ralvitor.ecalendar.pad.bean.net.search;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import java.util.List;

public class SearchHotListBean extends BaseResponse{
    private List<SearchHotBean> data;

    public List<SearchHotBean> getData() {
        return data;
    }

    public void setData(List<SearchHotBean> data) {
        this.data = data;
    }
}
