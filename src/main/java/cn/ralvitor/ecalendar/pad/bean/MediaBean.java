/*
 * Keeps one note attachment and turns it into a JSONObject and back. toJsonObject and parse use
 * the same keys, so an attachment written by one is restored by the other. Missing keys come back
 * as 0 or "", except length, which falls back to "0".
 */
package cn.ralvitor.ecalendar.pad.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A picture or recording of a note: local path, uploaded url, name and size, length in ms, and the
 * sync status ("D" for deleted).
 */
public class MediaBean {
    public int type;
    public int mediaType;
    public String path = "";
    public String serverUrl = "";
    public String name = "";
    public String fileName = "";
    public String size = "";
    public String fileSize = "";
    /**
     * Length is kept as text, defaulting to "0", while duration is an int; parse keeps the "0"
     * default when the key is missing.
     */
    public String length = "0";
    public int duration;
    public String status = "";

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("mediaType", mediaType);
            json.put("path", path);
            json.put("serverUrl", serverUrl);
            json.put("name", name);
            json.put("fileName", fileName);
            json.put("size", size);
            json.put("fileSize", fileSize);
            json.put("length", length);
            json.put("duration", duration);
            json.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * json must be non-null, since it is used directly; every field is overwritten.
     */
    public void parse(JSONObject json) {
        type = json.optInt("type");
        mediaType = json.optInt("mediaType");
        path = json.optString("path");
        serverUrl = json.optString("serverUrl");
        name = json.optString("name");
        fileName = json.optString("fileName");
        size = json.optString("size");
        fileSize = json.optString("fileSize");
        length = json.optString("length", "0");
        duration = json.optInt("duration");
        status = json.optString("status");
    }
}
