/*
 * Exercises the search screen under Robolectric: each test stores entries through Fixtures, builds
 * SearchAllDataActivityNew, types a word into its box and runs the main looper until the result
 * list holds more rows than its footers. A row is checked by building its view from the adapter
 * and collecting its visible texts through texts(..). The long-press tests then read button
 * visibilities from the latest dialog. Fixtures.freshDatabase runs before each test and
 * Fixtures.closeDatabase after it, around the entries that test stores.
 */
package cn.ralvitor.ecalendar.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.search.SearchBarView;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class SearchAllDataActivityNewTest {

    @Before
    public void emptyStore() throws Exception {
        Fixtures.freshDatabase();
    }

    @After
    public void closeDatabase() throws Exception {
        Fixtures.closeDatabase();
    }

    /** Opens the search screen, types word into its box and returns the result list once it is filled. */
    private static ListView search(String word) {
        // setup() takes the activity through create, start and resume, so the search box and the
        // result list exist before the word is typed.
        SearchAllDataActivityNew a = Robolectric.buildActivity(SearchAllDataActivityNew.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchAllDataActivityNew.class)).setup().get();
        ((EditText) a.findViewById(R.id.editText_search)).setText(word);
        ListView list = a.findViewById(R.id.lv_searchAllData);
        // Until the search answers, the adapter may be absent or hold only its footer, so a count
        // above the footer count means at least one result row. Each round also moves the looper
        // clock 100 ms, which lets delayed search work run. After 10 s the list is returned as it
        // is, and the caller's assertions fail.
        LocalServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount(), 100);
        return list;
    }

    /**
     * Depth-first walk that adds the text of each visible TextView, in child order. Only the
     * view's own visibility is checked, so a visible TextView under a hidden group is still
     * collected. For a view that is not a ViewGroup, the loop condition is false at once.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void aTypedWordListsOnlyTheEntryHoldingItWithItsTitle() {
        // Both entries are on the same day and only one holds the word, so the second one must be
        // filtered out by text, not by date.
        Fixtures.storeEntry("dentist appointment", 2, 2026, 12, 15);
        Fixtures.storeEntry("buy groceries", 2, 2026, 12, 15);
        ListView list = search("dentist");

        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        List<String> shown = new ArrayList<>();
        // A null convertView makes the adapter build a fresh row, which is then walked for its
        // texts.
        texts(list.getAdapter().getView(0, null, list), shown);
        // The collected texts form the failure message, so a failing run shows what the row held.
        assertTrue(shown.toString(), shown.contains("dentist appointment"));
    }

    @Test
    public void longPressOnAPreloadedEntryOffersNoEditButton() {
        // otherData carries preLoadData_1, the marker this test treats as a preloaded entry.
        Fixtures.storeEntry("national day", 2, 2026, 10, 1, bean -> bean.otherData = "preLoadData_1");
        ListView list = search("national");
        // The first result sits after the list's header views, so its position is the header
        // count. The same value is passed as the id.
        int row = list.getHeaderViewsCount();
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        // Runs the posted work so the menu dialog is shown before getLatestDialog reads it.
        ShadowLooper.idleMainLooper();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, menu.findViewById(R.id.button2_zxl).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.button3_zxl).getVisibility());
    }

    @Test
    public void longPressOnAMemorialDayAfterAPreloadedEntryOffersEditButNoShare() {
        Fixtures.storeEntry("national day", 2, 2026, 10, 1, bean -> bean.otherData = "preLoadData_1");
        Fixtures.storeEntry("wedding day", 10, 2026, 10, 2, bean -> bean.subCatId = 10001);
        // "day" matches both titles. Their order in the list is not assumed, so each row is found
        // by its text.
        ListView list = search("day");
        int preloaded = -1, memorial = -1;
        // Scans only the rows between headers and footers. A title that is not found leaves its
        // index at -1.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            List<String> shown = new ArrayList<>();
            texts(list.getAdapter().getView(i, null, list), shown);
            if (shown.contains("national day")) preloaded = i;
            if (shown.contains("wedding day")) memorial = i;
        }
        // The preloaded row's menu is opened first, so the memorial day's menu opens after one
        // that hid a button. Only the latest dialog, the second one, is checked.
        list.getOnItemLongClickListener().onItemLongClick(list, null, preloaded, preloaded);
        ShadowLooper.idleMainLooper();
        list.getOnItemLongClickListener().onItemLongClick(list, null, memorial, memorial);
        ShadowLooper.idleMainLooper();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, menu.findViewById(R.id.button1_zxl).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.button2_zxl).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.button3_zxl).getVisibility());
    }

    @Test
    public void aSearchQueuedWithTheTypedOneKeepsTheResults() throws Exception {
        Fixtures.storeEntry("dentist appointment", 2, 2026, 12, 15);
        SearchAllDataActivityNew a = Robolectric.buildActivity(SearchAllDataActivityNew.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchAllDataActivityNew.class)).setup().get();
        EditText box = a.findViewById(R.id.editText_search);
        // Climbs from the box through its parents to the enclosing SearchBarView, so that
        // scheduleSearch can be called on it directly.
        View bar = box;
        while (!(bar instanceof SearchBarView)) bar = (View) bar.getParent();
        // Typing the word and then calling scheduleSearch leaves a second search queued for the
        // same word.
        box.setText("dentist");
        ((SearchBarView) bar).scheduleSearch();
        // Moves the looper clock 300 ms, which reaches the queued searches. settle also joins the
        // worker threads they started and runs the looper again, so all results have landed before
        // the count.
        LocalServer.settle(() -> ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS));

        ListView list = a.findViewById(R.id.lv_searchAllData);
        // Exactly one result row must remain after both searches have run.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
    }
}
