package cn.ralvitor.ecalendar.pad.refactoring.bean.data;

/**
 * The data column of a calendar row: a JSON object read by json2DataBean and written by getDataStr.
 */
public abstract class DataBaseBean {

    public abstract String getDataStr();

    public abstract void json2DataBean(String jsonStr);
}
