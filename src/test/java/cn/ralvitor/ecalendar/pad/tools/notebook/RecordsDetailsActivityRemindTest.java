package cn.ralvitor.ecalendar.pad.tools.notebook;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.padcalendar.R;

/** A schedule's reminder row names the advance that was stored with it. */
@RunWith(RobolectricTestRunner.class)
public class RecordsDetailsActivityRemindTest {

    @Before
    public void emptyStore() throws Exception {
        Fixtures.freshDatabase();
    }

    @Test
    public void showsTheStoredAdvance() {
        int id = Fixtures.storeEntry("Dentist appointment", 8, 2026, 12, 15, bean -> {
            bean.subCatId = 8001;
            bean.hour = 15;
            bean.isRing = 1;
            bean.advance = 900;
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordsDetailsActivity.class)
                .putExtra("noteId", id).putExtra("isSysCalendar", false)
                .putExtra("sub_catid", 8001).putExtra("line_type", 8);
        RecordsDetailsActivity screen = Robolectric.buildActivity(RecordsDetailsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("提前15分钟", ((TextView) screen.findViewById(R.id.text_notice_type)).getText().toString());
    }
}
