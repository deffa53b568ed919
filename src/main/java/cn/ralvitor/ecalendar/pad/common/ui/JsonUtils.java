package cn.ralvitor.ecalendar.pad.common.ui;

import com.google.gson.Gson;

/** Gson text of an object. */
public class JsonUtils {
    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
