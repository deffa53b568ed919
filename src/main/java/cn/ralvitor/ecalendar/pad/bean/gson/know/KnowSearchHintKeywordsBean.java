/*
 * Search hint list response; each inner HintDataBean pairs an id with a hint name, and data may be
 * null.
 */
package cn.ralvitor.ecalendar.pad.bean.gson.know;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;

import java.util.ArrayList;

public class KnowSearchHintKeywordsBean extends BaseResponse {
    public ArrayList<HintDataBean> data;
    public class HintDataBean{
        public long id;
        public String name;
    }
}
