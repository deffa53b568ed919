/*
 * Turns the comma-separated "times" text of a data JSON into the integer list times, replacing
 * whatever the list held before.
 */
package cn.ralvitor.ecalendar.pad.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** A drinking-water (or medicine) reminder: its data JSON "times" lists minutes of the day, separated by commas. */
public class EcalendarTableWaterDrugBean extends EcalendarTableDataBean {
    public ArrayList<Integer> times = new ArrayList<>();

    /**
     * parseData does not reach this method, since the class overrides no parseDataJson; callers
     * pass the data text in themselves.
     */
    public void parseWaterData(String data) {
        times.clear();
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            String value = json.optString("times");
            if (TextUtils.isEmpty(value)) {
                return;
            }
            // Blank pieces are skipped, so " 480, ,600" gives [480, 600].
            for (String t : value.split(",")) {
                if (!TextUtils.isEmpty(t.trim())) {
                    times.add(Integer.parseInt(t.trim()));
                }
            }
        } catch (JSONException | NumberFormatException e) {
            // A bad number ends the loop but keeps the values read before it: "480,x,600" leaves
            // only 480.
            e.printStackTrace();
        }
    }
}
