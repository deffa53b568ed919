/*
 * Wraps the list of ModuleBean templates under data, readable through a getter only.
 */
package cn.ralvitor.ecalendar.pad.bean.net.album;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import java.util.List;

/** The album templates. */
public class ModuleResponseBean extends BaseResponse {
    private List<ModuleBean> data;

    public List<ModuleBean> getData() {
        return data;
    }
}
