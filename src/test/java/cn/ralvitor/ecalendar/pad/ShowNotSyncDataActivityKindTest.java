/*
 * Checks how the unsynced-entries screen handles two kinds of yearly entry: a birthday with no
 * title, and an anniversary. Each test stores one entry with Fixtures.storeYearly, waits until the
 * list has exactly one row, taps it through the list's shadow and inspects the Intent the activity
 * recorded.
 */
package cn.ralvitor.ecalendar.pad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import cn.ralvitor.ecalendar.pad.module.ugc.ui.BirthDayActivity;
import cn.ralvitor.ecalendar.pad.tools.notice.FestivalDetailActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class ShowNotSyncDataActivityKindTest {

    @Before
    public void emptyStore() throws Exception {
        Fixtures.freshDatabase();
    }

    @After
    public void closeDatabase() throws Exception {
        Fixtures.closeDatabase();
    }

    @Test
    public void anUntitledBirthdayWaitingToSyncShowsAsABirthdayAndOpensTheBirthdayPage() {
        // The title is empty and catId is set to 7. The returned id is later compared with the
        // dataId extra of the started page.
        int id = Fixtures.storeYearly("", 1003, LocalDate.of(1990, 5, 20), bean -> bean.catId = 7);

        ShowNotSyncDataActivity list = Robolectric.buildActivity(ShowNotSyncDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowNotSyncDataActivity.class)).setup().get();
        // Runs the looper, waiting for posts from other threads, until the adapter holds one row
        // or 10 s pass.
        LocalServer.await(() -> list.listView.getAdapter() != null && list.listView.getAdapter().getCount() == 1);

        // With an empty title, the row's title view must show 生日 instead of nothing.
        assertEquals("生日", Fixtures.text(list.listView.getAdapter().getView(0, null, list.listView), R.id.tv_title));
        shadowOf(list.listView).performItemClick(0);
        // Robolectric records the started Intent instead of launching it, so its target and extras
        // can be read here.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(BirthDayActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getIntExtra("dataId", -1));
        // The entry's subcategory, 1003, travels as sub_catid alongside its id.
        assertEquals(1003, detail.getIntExtra("sub_catid", -1));
    }

    @Test
    public void anAnniversaryWaitingToSyncOpensItsDetailPage() {
        Fixtures.storeYearly("Wedding", 1005, LocalDate.of(2015, 10, 3));

        ShowNotSyncDataActivity list = Robolectric.buildActivity(ShowNotSyncDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowNotSyncDataActivity.class)).setup().get();
        LocalServer.await(() -> list.listView.getAdapter() != null && list.listView.getAdapter().getCount() == 1);
        shadowOf(list.listView).performItemClick(0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(FestivalDetailActivity.class.getName(), open.getComponent().getClassName());

        // The detail page is built from the very Intent the list started, so that Intent alone
        // must be enough to load the entry.
        FestivalDetailActivity detail = Robolectric.buildActivity(FestivalDetailActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.tv_festival_title);
        // The title may be filled only after a load, so the looper runs until it reads Wedding.
        // The assertion that follows reports the failure if 10 s pass first.
        LocalServer.await(() -> "Wedding".equals(title.getText().toString()));
        assertEquals("Wedding", title.getText().toString());
    }
}
