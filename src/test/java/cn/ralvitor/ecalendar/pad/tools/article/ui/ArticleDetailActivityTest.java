/*
 * Drives ArticleDetailActivity on articles stored through Fixtures.storeEntry. Opening an article
 * shows its title, paragraphs and time. The more menu's time picker opens on the article's day and
 * month, and a new day is stored in the sdate column. A noon time keeps its hour when only the
 * minute changes, and a share refused for a sensitive title leads to the editor with the hit word
 * coloured. A category picked for the article becomes the category of the next new note. Share and
 * album requests go to a LocalServer, which is stopped after each test.
 */
package cn.ralvitor.ecalendar.pad.tools.article.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.bean.NoteGroup;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.tools.article.component.widget.ShareFailDialog;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteBookGroupActivity;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.ecalendar.pad.tools.wheel.WheelAdapter;
import cn.ralvitor.ecalendar.pad.tools.wheel.WheelView;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {

    /**
     * Set only by the tests that need network answers and null otherwise, which stop() checks.
     */
    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /** The view with this id that the screen shows: the article's header holds hidden copies of its action bar. */
    private static View shown(View v, int id) {
        // isShown is true only if the view and all its ancestors are visible, so a hidden copy is
        // skipped; the search is depth first and returns the first match.
        if (v.getId() == id && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aStoredArticleOpensWithItsTitleParagraphsAndTime() {
        int id = Fixtures.storeEntry("Spring trip", 10, 2026, 4, 5, bean -> {
            bean.hour = 9;
            bean.minute = 30;
            // GregorianCalendar months start at 0, so 3 here is April, matching the 4 passed to
            // storeEntry.
            bean.time = new java.util.GregorianCalendar(2026, 3, 5, 9, 30).getTimeInMillis();
            bean.data = "{\"articles\":[{\"type\":\"txt\",\"data\":\"We walked by the lake.\"},"
                    + "{\"type\":\"txt\",\"data\":\"Then it rained.\"}]}";
        });

        // As the calendar opens an article entry.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("articleId", id);
        ArticleDetailActivity screen = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        TextView title = screen.findViewById(R.id.article_title_txt);
        // Waits for the stored title to appear before any check.
        LocalServer.await(() -> "Spring trip".equals(title.getText().toString()));
        // The screen must not have closed itself on opening the entry.
        assertFalse(screen.isFinishing());
        assertEquals("Spring trip", title.getText().toString());
        assertEquals("the header and two paragraphs", 3,
                screen.mRefreshRecyclerView.getRecyclerView().getAdapter().getItemCount());
        // Date and time are zero-padded: 5 April at 9:30 shows as 2026年04月05日 09:30.
        assertEquals("2026年04月05日 09:30", ((TextView) screen.findViewById(R.id.article_time_txt)).getText().toString());
    }

    @Test
    public void theTimePickerOpensOnTheArticlesDayAndThePickedDayIsStored() throws Exception {
        int id = Fixtures.storeEntry("Spring trip", 10, 2026, 4, 5, bean -> {
            bean.hour = 9;
            bean.minute = 30;
            bean.data = "{\"articles\":[{\"type\":\"txt\",\"data\":\"We walked by the lake.\"}]}";
        });
        ArticleDetailActivity screen = openTimePicker(id, "Spring trip");
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's container holds a row of wheels whose third child is the day wheel; the
        // month wheel is the second child of the same row.
        WheelView dayWheel = (WheelView) ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.layout_container)).getChildAt(0)).getChildAt(2);
        // Wheel items start at 0, so index 4 is the 5th.
        assertEquals("the picker opens on the 5th", 4, dayWheel.getCurrentItem());
        WheelView monthWheel = (WheelView) ((ViewGroup) dayWheel.getParent()).getChildAt(1);
        assertEquals("the picker shows solar months", "04",
                ((WheelAdapter) ReflectionHelpers.getField(monthWheel, "adapter")).getItem(monthWheel.getCurrentItem()));
        // Index 9 is the 10th, which the time line and sdate must then show, with the hour and
        // minute kept.
        dayWheel.setCurrentItem(9);
        picker.findViewById(R.id.ll_submit_repeat).performClick();
        LocalServer.await(() -> "2026年04月10日 09:30".equals(((TextView) screen.findViewById(R.id.article_time_txt)).getText().toString()));
        assertEquals("2026年04月10日 09:30", ((TextView) screen.findViewById(R.id.article_time_txt)).getText().toString());
        // Reads the row back from the calendar database to check that the day was written, not
        // only shown.
        Cursor row = CalendarDbManager.getInstance(screen).queryById(id);
        row.moveToFirst();
        assertEquals("the picked day is stored", 10, row.getInt(row.getColumnIndex("sdate")));
        row.close();
    }

    @Test
    public void aNoonArticleStaysAtNoonWhenOnlyItsMinuteIsTurned() throws Exception {
        int id = Fixtures.storeEntry("Lunch", 10, 2026, 4, 5, bean -> {
            bean.hour = 12;
            bean.minute = 5;
            bean.data = "{\"articles\":[{\"type\":\"txt\",\"data\":\"Noodles.\"}]}";
        });
        ArticleDetailActivity screen = openTimePicker(id, "Lunch");
        Dialog picker = ShadowDialog.getLatestDialog();
        // the 12-hour time tab (the test's locale), opened on 12 PM
        picker.findViewById(R.id.tv_time).performClick();
        // Lets the tab switch finish before the minute wheel is set to index 20, i.e. minute 20,
        // while the hour wheel is left on 12 PM.
        ShadowLooper.idleMainLooper();
        ((WheelView) picker.findViewById(R.id.wv_newst_min)).setCurrentItem(20);
        picker.findViewById(R.id.ll_submit_repeat).performClick();
        // The hour must come back as 12, not 0 or 24, after the round trip through the 12-hour
        // wheels.
        LocalServer.await(() -> "2026年04月05日 12:20".equals(((TextView) screen.findViewById(R.id.article_time_txt)).getText().toString()));
        assertEquals("2026年04月05日 12:20", ((TextView) screen.findViewById(R.id.article_time_txt)).getText().toString());
    }

    @Test
    public void aShareRefusedForASensitiveTitleOpensTheEditorWithTheWordMarked() throws Exception {
        // The share answer flags the word "trip" in the title as a hit.
        server = new LocalServer().on("/article/share", "{\"status\":1000,\"data\":{\"sensitive_title\":\"Not shared\","
                + "\"sensitive_info\":{\"sensitive_detail\":{\"title\":{\"txt\":{\"hits\":[\"trip\"]}}}}}}");
        server.point(url -> AppConfig.ARTICLE_SHARE_URL = url, AppConfig.ARTICLE_SHARE_URL, "/article/share");
        // Album requests get an empty list.
        server.on("/album/", "{\"status\":1000,\"data\":{\"list\":[]}}");
        server.point(url -> AppConfig.ALBUM_URL = url, AppConfig.ALBUM_URL, "/album/");
        int id = Fixtures.storeEntry("Spring trip", 10, 2026, 4, 5, bean -> {
            // Unlike the other tests' entries, this one is stored with a sid and a creator_id.
            bean.sid = "s77";
            bean.data = "{\"creator_id\":42,\"articles\":[{\"type\":\"txt\",\"data\":\"We walked by the lake.\"}]}";
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class).putExtra("articleId", id);
        ArticleDetailActivity screen = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        TextView shown = screen.findViewById(R.id.article_title_txt);
        LocalServer.await(() -> "Spring trip".equals(shown.getText().toString()));

        Fixtures.enableClicks();
        // Taps the visible share control, found through shown.
        shown(screen.getWindow().getDecorView(), R.id.article_wx_txt).performClick();
        // Waits until the dialog on top is a ShareFailDialog.
        LocalServer.await(() -> ShadowDialog.getLatestDialog() instanceof ShareFailDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // Confirming starts the editor for a result; the intent is taken from the shadow and used
        // to build the editor.
        Intent adjust = shadowOf(screen).getNextStartedActivityForResult().intent;
        UGCDataAddActivity editor = Robolectric.buildActivity(UGCDataAddActivity.class, adjust).setup().get();
        EditText title = editor.findViewById(R.id.article_title_edit);
        LocalServer.await(() -> "Spring trip".equals(title.getText().toString()));
        // Only "trip" in "Spring trip" should be coloured: one ForegroundColorSpan from index 7 to
        // 11.
        ForegroundColorSpan[] marks = title.getText().getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals("one hit is marked", 1, marks.length);
        assertEquals("trip", title.getText().subSequence(title.getText().getSpanStart(marks[0]),
                title.getText().getSpanEnd(marks[0])).toString());
    }

    @Test
    public void theCategoryPickedForAnArticleIsTheNextNewNotesCategory() throws Exception {
        CalendarDbManager db = CalendarDbManager.getInstance(RuntimeEnvironment.getApplication());
        NoteGroup travel = new NoteGroup();
        travel.name = "Travel";
        travel.flag = 5;
        // insertNoteGroup returns the new group's row id, which the stored note's catId must later
        // equal.
        int group = (int) db.insertNoteGroup(travel);
        int id = Fixtures.storeEntry("Spring trip", 10, 2026, 4, 5, bean -> bean.data =
                "{\"articles\":[{\"type\":\"txt\",\"data\":\"We walked by the lake.\"}]}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class).putExtra("articleId", id);
        ArticleDetailActivity screen = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        TextView title = screen.findViewById(R.id.article_title_txt);
        LocalServer.await(() -> "Spring trip".equals(title.getText().toString()));
        Fixtures.enableClicks();
        // The more menu is opened through its visible copy, and its category entry must start
        // NoteBookGroupActivity for a result.
        shown(screen.getWindow().getDecorView(), R.id.article_more_txt).performClick();
        Fixtures.enableClicks();
        ShadowDialog.getLatestDialog().findViewById(R.id.cate_txt).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(NoteBookGroupActivity.class.getName(), pick.intent.getComponent().getClassName());
        NoteBookGroupActivity groups = Robolectric.buildActivity(NoteBookGroupActivity.class, pick.intent).setup().get();
        ListView list = groups.findViewById(R.id.list_group);
        LocalServer.await(() -> list.getCount() > 0); // the screen reads its groups on a thread
        // Rows without a tv_group_name are skipped; each row named Travel is clicked, which sets
        // the group screen's result.
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.tv_group_name) != null && "Travel".equals(Fixtures.text(row, R.id.tv_group_name))) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
            }
        }
        // Robolectric does not pass results between activities built separately, so the group
        // screen's result code and intent are handed back to the article screen by hand.
        shadowOf(screen).receiveResult(pick.intent, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
        ShadowLooper.idleMainLooper();

        // A fresh editor with selectType 0, opened apart from the article, must still pick up the
        // category chosen there.
        Intent newNote = new Intent(RuntimeEnvironment.getApplication(), UGCDataAddActivity.class).putExtra("selectType", 0);
        UGCDataAddActivity editor = Robolectric.buildActivity(UGCDataAddActivity.class, newNote).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) editor.findViewById(R.id.editText_title)).setText("Packing list");
        editor.findViewById(R.id.ugc_add_ok_txt).performClick();
        ShadowLooper.idleMainLooper();

        Cursor c = db.queryRecords(5);
        // The loop stops on the matching row, so the cursor is still on it when catId is read
        // below.
        boolean found = false;
        while (!found && c.moveToNext()) found = "Packing list".equals(c.getString(c.getColumnIndex("note")));
        assertTrue("the note is stored", found);
        assertEquals("it goes into the article's category", group, c.getInt(c.getColumnIndex("catId")));
        c.close();
    }

    /** Opens the stored article as the calendar does and, from its more menu, the time picker. */
    private static ArticleDetailActivity openTimePicker(int id, String title) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("articleId", id);
        ArticleDetailActivity screen = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        TextView titleView = screen.findViewById(R.id.article_title_txt);
        // Waits for the given title so the article is loaded before its menu is used.
        LocalServer.await(() -> title.equals(titleView.getText().toString()));

        Fixtures.enableClicks();
        // The more control is reached through the screen's field here instead of through shown.
        screen.mArticleMoreTxt.performClick();
        Fixtures.enableClicks();
        ShadowDialog.getLatestDialog().findViewById(R.id.time_txt).performClick();
        // Lets the picker dialog come up so the caller can take it as the latest dialog.
        ShadowLooper.idleMainLooper();
        return screen;
    }
}
