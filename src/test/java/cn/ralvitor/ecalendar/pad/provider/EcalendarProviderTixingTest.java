/*
 * Stores two yearly entries on 20 May, in 1970 and 2000, and asks the provider's tixing path for
 * 20 May 2030. The reminder text must give the 1970 entry 60 周岁 (2030 − 1970) and the 2000 entry
 * 30 周年 (2030 − 2000); the database is emptied first so no other entries share that day.
 */
package cn.ralvitor.ecalendar.pad.provider;

import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import cn.ralvitor.ecalendar.pad.Fixtures;

@RunWith(RobolectricTestRunner.class)
public class EcalendarProviderTixingTest {

    @Test
    public void theWidgetReminderGivesABirthdayItsAgeAndAnAnniversaryItsYears() throws Exception {
        Fixtures.freshDatabase();
        Fixtures.storeYearly("Mum", 1003, LocalDate.of(1970, 5, 20));
        Fixtures.storeYearly("Wedding", 1004, LocalDate.of(2000, 5, 20));

        String type = RuntimeEnvironment.getApplication().getContentResolver()
                .getType(Uri.parse("content://cn.ralvitor.ecalendar.pad.provider/tixing/20300520"));
        String text = new JSONObject(type).getString("tixing");
        assertTrue(text, text.contains("Mum[60周岁]"));
        assertTrue(text, text.contains("Wedding[30周年]"));
    }
}
