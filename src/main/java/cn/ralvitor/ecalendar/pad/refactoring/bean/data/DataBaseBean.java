package cn.ralvitor.ecalendar.pad.refactoring.bean.data;

import org.json.JSONObject;

/**
 * The data column of a calendar row: a JSON object read by json2DataBean and written by getDataStr.
 */
public abstract class DataBaseBean {

    public abstract JSONObject toJsonObject();

    public String getDataStr() {
        return toJsonObject().toString();
    }

    public abstract void json2DataBean(String jsonStr);
}
