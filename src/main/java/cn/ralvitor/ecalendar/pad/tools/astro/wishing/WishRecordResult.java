/*
 * Parses the praise-record reply for a wish into header fields, paging values and PraiseRecord
 * entries; loadWishRecords hands any non-null result to its callback.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WishRecordResult {
    public String desc;
    public int status;
    public int version;
    public long lastReadTime;
    public long lastTime;
    public int pageSize;

    public ArrayList<PraiseRecord> records = new ArrayList<PraiseRecord>();

    public static WishRecordResult parse(String json) {
        WishRecordResult result = null;
        // Null or empty input, or text that is not a JSON object, returns null.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);

                result = new WishRecordResult();
                result.desc = obj.optString("desc");
                result.status = obj.optInt("status");
                result.version = obj.optInt("version");

                JSONObject data = obj.optJSONObject("data");
                // Without a data object, lastReadTime, lastTime and pageSize stay 0 and records
                // stays empty, yet a non-null result is still returned.
                if (data != null) {
                    result.lastReadTime = data.optLong("last_read_time");
                    result.lastTime = data.optLong("last_time");
                    result.pageSize = data.optInt("page_size");

                    JSONArray records = data.optJSONArray("records");
                    if (records != null) {
                        for (int i = 0; i < records.length(); i++) {
                            // Records that PraiseRecord.parse turns into null are dropped, so
                            // records can be shorter than the JSON array.
                            PraiseRecord o = PraiseRecord.parse(records.optJSONObject(i));
                            if (o != null) {
                                result.records.add(o);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // An exception after result is assigned returns the partly filled result instead
                // of null.
                e.printStackTrace();
            }
        }
        return result;
    }
}
