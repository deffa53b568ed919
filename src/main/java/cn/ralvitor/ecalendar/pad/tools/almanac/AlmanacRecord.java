package cn.ralvitor.ecalendar.pad.tools.almanac;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stored fortune profile (keys as PersonInfo writes them). The fortune screens read name,
 * gender, calendarType (1 solar, 0 lunar), birthDate (yyyyMMdd) and birthTime (HHmm, "-1"
 * unknown); the profile page edits the same values as realName, sex and birthday and stores them
 * with toStorageString.
 */
public class AlmanacRecord {
    public String name = "", realName = "";
    public int gender = -1, sex = -1;
    public int calendarType = -1;
    public String birthDate = "", birthday = "";
    public String birthTime = "";
    public String location = "";
    public String birthAddress = "";
    public String avatar = "";

    /** Reads a stored profile; text that is no JSON leaves the fields as they are. */
    public void parse(String json) {
        try {
            JSONObject o = new JSONObject(json);
            name = realName = o.optString("name");
            gender = sex = o.optInt("sex", -1);
            calendarType = o.optInt("normal", -1);
            birthDate = birthday = o.optString("birthDate");
            birthTime = o.optString("birthTime");
            location = o.optString("address");
            birthAddress = o.optString("birth_address");
            avatar = o.optString("avatar");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The profile as the profile page edited it, in the form parse reads. */
    public String toStorageString() {
        JSONObject o = new JSONObject();
        try {
            o.put("name", realName);
            o.put("sex", sex + "");
            o.put("normal", calendarType + "");
            o.put("birthDate", birthday);
            o.put("birthTime", birthTime);
            o.put("address", location);
            o.put("birth_address", birthAddress);
            o.put("avatar", avatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }
}
