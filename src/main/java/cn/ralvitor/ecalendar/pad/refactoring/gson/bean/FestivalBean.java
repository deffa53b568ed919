package cn.ralvitor.ecalendar.pad.refactoring.gson.bean;

import org.json.JSONObject;

/**
 * A festival of the server's festival list: name n, description, solar (gl 1) date y/m/d, cal 1 for
 * a public festival, pop 1 to remind, fire "H:mm" reminder time spread by delta seconds, cyc 2 for
 * once only, and the detail texts.
 */
public class FestivalBean {
    public String n = "";
    public String desc = "";
    public int gl;
    public int y;
    public int m;
    public int d;
    public int cal;
    public int pop;
    public int cyc;
    public String fire = "";
    public int delta;
    public String details = "";
    public String u = "";
    public String t = "";

    /** Null for a missing item. */
    public static FestivalBean convert2DataBean(JSONObject json) {
        if (json == null) {
            return null;
        }
        FestivalBean bean = new FestivalBean();
        bean.n = json.optString("n");
        bean.desc = json.optString("desc");
        bean.gl = json.optInt("gl");
        bean.y = json.optInt("y");
        bean.m = json.optInt("m");
        bean.d = json.optInt("d");
        bean.cal = json.optInt("cal");
        bean.pop = json.optInt("pop");
        bean.cyc = json.optInt("cyc");
        bean.fire = json.optString("fire");
        bean.delta = json.optInt("delta");
        bean.details = json.optString("details");
        bean.u = json.optString("u");
        bean.t = json.optString("t");
        return bean;
    }
}
