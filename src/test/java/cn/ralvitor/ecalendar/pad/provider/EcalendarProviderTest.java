package cn.ralvitor.ecalendar.pad.provider;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EcalendarProviderTest {

    @Test
    public void nongliPathAnswersTheLunarDateAsJson() throws Exception {
        String type = RuntimeEnvironment.getApplication().getContentResolver()
                .getType(Uri.parse("content://cn.ralvitor.ecalendar.pad.provider/nongli/20240210"));
        JSONObject json = new JSONObject(type);
        assertEquals("2024", json.getString("nong_year"));
        assertEquals("正月", json.getString("nong_month"));
        assertEquals("初一", json.getString("nong_date"));
        assertEquals("甲辰", json.getString("nong_year_gz"));
    }
}
