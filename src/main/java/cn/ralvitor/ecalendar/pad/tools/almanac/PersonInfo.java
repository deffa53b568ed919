/*
 * Carries one person's profile fields and converts them to and from a flat JSON object. Keys match
 * between fromJson and toJson, so a written object reads back into the same values.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfo {
    public String avatar;
    /**
     * -1 marks an unset value, both initially and when fromJson finds no usable sex key.
     */
    public int sex = -1;
    public int normalFlag = -1;
    public String name;
    public String birthDate;
    public String birthTime;
    public String address;
    public String birthAddress;

    /**
     * Missing string keys become empty strings through optString, and missing sex or normal keys
     * become -1. Invalid JSON fails in the constructor, so the exception is swallowed and every
     * field keeps its previous value.
     */
    public void fromJson(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            this.avatar = jsonObject.optString("avatar");
            this.sex = jsonObject.optInt("sex", -1);
            this.normalFlag = jsonObject.optInt("normal", -1);
            this.name = jsonObject.optString("name");
            this.birthDate = jsonObject.optString("birthDate");
            this.birthTime = jsonObject.optString("birthTime");
            this.address = jsonObject.optString("address");
            this.birthAddress = jsonObject.optString("birth_address");
        } catch (Exception e) {
        }
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("avatar", avatar);
            // sex and normal are written as strings, and optInt reads numeric strings back, so sex
            // 1 becomes "1" and then 1 again.
            jsonObject.put("sex", sex + "");
            jsonObject.put("normal", normalFlag + "");
            // On Android's JSONObject, putting a null value removes the key, so a null name reads
            // back as an empty string.
            jsonObject.put("name", name);
            jsonObject.put("birthDate", birthDate);
            jsonObject.put("birthTime", birthTime);
            jsonObject.put("address", address);
            jsonObject.put("birth_address", birthAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
