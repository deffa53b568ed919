/*
 * Carries a list of section id and type pairs plus a current position, and turns them into JSON
 * text and back through Gson.
 */
package cn.ralvitor.ecalendar.pad.bean.gson.know;

import com.google.gson.Gson;

import java.util.ArrayList;

public class TransSectionsBean {
    public int current_position;
    public ArrayList<TransSectionsDataBean> dataList = new ArrayList<>();

    /**
     * Returns null when Gson throws on bad text, after printing the stack trace, so callers must
     * check for null.
     */
    public static TransSectionsBean fromJson(String json) {
        TransSectionsBean resultBean = null;
        Gson gson = new Gson();
        try {
            resultBean = gson.fromJson(json, TransSectionsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBean;
    }

    /**
     * Uses default Gson settings, so fromJson can read the resulting text back into an equal set
     * of fields.
     */
    public static String toJson(TransSectionsBean data) {
        Gson gson = new Gson();
        return gson.toJson(data);
    }
}
