/*
 * Tests the unsynced-entries screen against rows inserted straight into CalendarDatabase: which
 * entries it lists, in what order, and what a tap opens. insert(..) fixes every field except the
 * title, the isSyn flag and the time. Each test polls the main looper, taking posts from other
 * threads, until the activity's dataList or its footer shows that loading finished, for at most 10
 * s.
 */
package cn.ralvitor.ecalendar.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.pad.tools.notebook.RecordsDetailsActivity;

@RunWith(RobolectricTestRunner.class)
public class ShowNotSyncDataActivityTest {

    /**
     * All entries share lineType 3, subCatId 1000 and the date 2024-3-8. The id that insertEvent
     * returns is passed back, so a test can match it against a started page's extra.
     */
    private static long insert(String title, int isSyn, long time) {
        EcalendarTableDataBean bean = new EcalendarTableDataBean();
        bean.title = title;
        bean.isSyn = isSyn;
        bean.lineType = 3;
        bean.subCatId = 1000;
        bean.year = 2024;
        bean.month = 3;
        bean.date = 8;
        bean.time = time;
        return CalendarDatabase.getInstance(RuntimeEnvironment.getApplication()).insertEvent(bean);
    }

    @Before
    public void emptyStore() throws Exception {
        Fixtures.freshDatabase();
    }

    /** Leaves no rows of this test in the shared store. */
    @After
    public void closeDatabase() throws Exception {
        Fixtures.closeDatabase();
    }

    @Test
    public void listsOnlyUnsyncedEntriesNewestFirstAndOpensOne() {
        // The times are 2000, 4000 and 3000. The 4000 one has isSyn 1 and must be left out, even
        // though it is the newest. Newest first among the rest gives 看牙医 (3000), then 买菜 (2000).
        insert("买菜", 0, 2000L);
        insert("已同步的会议", 1, 4000L);
        long newest = insert("看牙医", 0, 3000L);

        Application app = RuntimeEnvironment.getApplication();
        ShowNotSyncDataActivity list = Robolectric.buildActivity(ShowNotSyncDataActivity.class,
                new Intent(app, ShowNotSyncDataActivity.class)).setup().get();
        long end = System.currentTimeMillis() + 10000;
        // poll(100) waits up to 100 ms for messages posted from other threads, and idleMainLooper
        // then runs them. Together they let a background load reach dataList.
        while (list.dataList.size() < 2 && System.currentTimeMillis() < end) {
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(100);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(2, list.dataList.size());
        assertEquals("看牙医", list.dataList.get(0).title);
        assertEquals("买菜", list.dataList.get(1).title);
        assertEquals(2, list.listView.getAdapter().getCount());

        shadowOf(list.listView).performItemClick(0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(RecordsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // insert returns a long while the extra is an int, so the id is cast before comparing.
        assertEquals((int) newest, detail.getIntExtra("noteId", -1));
    }

    @Test
    public void aTapOnTheLoadMoreRowOfAFullPageOpensNothing() {
        // Twenty unsynced entries, with times 1000 to 1019. The test takes twenty as a full page.
        for (int i = 0; i < 20; i++) {
            insert("待办" + i, 0, 1000L + i);
        }

        Application app = RuntimeEnvironment.getApplication();
        ShowNotSyncDataActivity list = Robolectric.buildActivity(ShowNotSyncDataActivity.class,
                new Intent(app, ShowNotSyncDataActivity.class)).setup().get();
        long end = System.currentTimeMillis() + 10000;
        // Waits for the load-more footer, which is added only once the full page has arrived.
        while (list.listView.getFooterViewsCount() < 1 && System.currentTimeMillis() < end) {
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(100);
            ShadowLooper.idleMainLooper();
        }

        assertEquals("a full page shows the load-more row", 1, list.listView.getFooterViewsCount());
        assertEquals(20, list.dataList.size());
        // The twenty entries take positions 0 to 19, so position 20 is the footer row.
        shadowOf(list.listView).performItemClick(20);
        // A null Intent means the tap started no activity.
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
