/*
 * Stores two notes on consecutive days, with only the second one starred, and opens the notes tab
 * (intent_pos 2). It checks that the starred note shows the pin icon under the starred-notes
 * header, while the other note shows none. Positions are looked up by note text, because the row
 * order is decided by the adapter.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class UGCDataListActivityPinTest {

    /**
     * Scans the adapter for the first bean with this note text. It returns -1 while no adapter is
     * set or no row matches, and the await below polls on that.
     */
    private static int positionOf(ListView list, String note) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof EcalendarTableDataBean && note.equals(((EcalendarTableDataBean) item).note)) return i;
        }
        return -1;
    }

    @Test
    public void aPinnedNoteShowsThePinUnderTheStarredHeaderAndAnOtherNoteShowsNone() {
        Fixtures.storeEntry("", 1, 2026, 12, 14, bean -> { bean.note = "Grocery list"; bean.catId = -1; bean.flag = 5; bean.data = ""; });
        // star = 1 is the only difference between the two stored entries.
        Fixtures.storeEntry("", 1, 2026, 12, 15, bean -> { bean.note = "Trip ideas"; bean.catId = -1; bean.flag = 5; bean.data = ""; bean.star = 1; });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UGCDataListActivity.class).putExtra("intent_pos", 2);
        UGCDataListActivity screen = Robolectric.buildActivity(UGCDataListActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_list);
        LocalServer.await(() -> positionOf(list, "Trip ideas") >= 0 && positionOf(list, "Grocery list") >= 0);

        int pinned = positionOf(list, "Trip ideas");
        assertEquals(View.VISIBLE, list.getAdapter().getView(pinned, null, list).findViewById(R.id.iv_zhiding).getVisibility());
        // The row directly above the pinned note is expected to be the header carrying this label.
        assertEquals("加星记事", Fixtures.text(list.getAdapter().getView(pinned - 1, null, list), R.id.tv_month));
        int other = positionOf(list, "Grocery list");
        // The unstarred note's pin icon must be GONE, not merely INVISIBLE.
        assertEquals(View.GONE, list.getAdapter().getView(other, null, list).findViewById(R.id.iv_zhiding).getVisibility());
    }
}
