/*
 * Reads a matched pair from one JSON object whose keys are prefixed "a" for the left person and
 * "b" for the right. parse replaces both sides on each call.
 */
package cn.ralvitor.ecalendar.pad.bean;

import android.text.TextUtils;

import org.json.JSONObject;

/** A pair matched before: the two people under the a-/b- keys the pair request uses. */
public class PairItem {
    public PairPerson left;
    public PairPerson right;

    public void parse(JSONObject json) {
        left = PairPerson.read(json, "a");
        right = PairPerson.read(json, "b");
    }

    public static class PairPerson {
        public String horoscope;
        public String sex;
        public String name;
        public String avatar;

        static PairPerson read(JSONObject json, String side) {
            // A side without a horoscope value counts as absent and gives null, so left or right
            // can be null after parse even when that side's name is present.
            if (TextUtils.isEmpty(json.optString(side + "Horoscope"))) {
                return null;
            }
            PairPerson person = new PairPerson();
            person.horoscope = json.optString(side + "Horoscope");
            person.sex = json.optString(side + "Sex");
            person.name = json.optString(side + "Name");
            person.avatar = json.optString(side + "Avatar");
            return person;
        }
    }
}
