package cn.ralvitor.ecalendar.pad.tools.todo;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.ecalendar.pad.tools.wheel.WheelView;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class TodoActivityTest {

    /** Lets the app's background loads finish, then runs what they post. */
    private static void settle() {
        // ApplicationManager.getExecutor() must return a ThreadPoolExecutor, or this cast throws
        // ClassCastException.
        ThreadPoolExecutor executor = (ThreadPoolExecutor) ApplicationManager.getExecutor();
        // Three rounds, because a background load can post to the main thread, which may start
        // another load. Each round runs up to 1 s of looper time, then spins until the completed
        // count catches up with the task count. Both counts are approximate per the JDK, and the
        // spin has no timeout.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            while (executor.getCompletedTaskCount() < executor.getTaskCount()) Thread.yield();
        }
        // A last idle runs what the final background tasks posted.
        ShadowLooper.idleMainLooper();
    }

    private static TodoActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TodoActivity.class);
        TodoActivity screen = Robolectric.buildActivity(TodoActivity.class, intent).setup().get();
        settle();
        return screen;
    }

    private static String firstRowTitle(TodoActivity screen) {
        ListView list = screen.findViewById(R.id.listView);
        // The list gets its adapter from a background load: wait for it (no sleep), 10 s at most.
        for (long end = System.currentTimeMillis() + 10000; list.getAdapter() == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.yield();
        }
        // The first data row sits at index getHeaderViewsCount(). The view is built fresh from the
        // adapter, with no convertView, so it does not depend on laid-out children. If the adapter
        // is still null after 10 s, this throws NullPointerException.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    @Before
    public void emptyStore() throws Exception {
        // Each test starts from an empty store, so the no-data image and the first row are
        // predictable.
        Fixtures.freshDatabase();
    }

    @Test
    public void anEnteredTodoIsListedAndKept() {
        TodoActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_nodata).getVisibility());

        EditText input = screen.findViewById(R.id.et_add);
        input.setText("Buy milk");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
        assertEquals("", input.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.listView).getVisibility());
        assertEquals("Buy milk", firstRowTitle(screen));

        TodoActivity again = open();
        assertEquals("the todo is stored", "Buy milk", firstRowTitle(again));
    }

    @Test
    public void aTodosDatePickerOpensOnItsDateAndThePickedDayIsStored() throws Exception {
        EcalendarTableDataBean row = new EcalendarTableDataBean();
        row.title = "Dentist";
        row.lineType = 4;
        row.subCatId = 4001;
        row.flag = 5;
        row.isRing = 2;
        row.isNormal = 1;
        // The date is 2026, month 4 (1-based, as the "2026-4-10" assertion shows), day 5, at 9:30.
        row.year = 2026;
        row.month = 4;
        row.date = 5;
        row.hour = 9;
        row.minute = 30;
        row.data = "{\"isDone\":0,\"list\":[]}";
        CalendarDbManager db = CalendarDbManager.getInstance(RuntimeEnvironment.getApplication());
        // insert returns the new row's id as a long.
        int id = (int) db.insert(row);

        // As a todo entry of the calendar opens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UGCDataAddActivity.class)
                .putExtra("selectType", 6).putExtra("data_id", id);
        // selectType 6 with data_id opens the editor on the stored entry.
        UGCDataAddActivity editor = Robolectric.buildActivity(UGCDataAddActivity.class, intent).setup().get();
        settle();
        editor.findViewById(R.id.tv_selectdate).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        settle();
        // The picker's container holds a row of wheels; its third child is the day wheel.
        WheelView dayWheel = (WheelView) ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.layout_container)).getChildAt(0)).getChildAt(2);
        // Wheel items are zero-based, so day 5 is item 4, and setCurrentItem(9) below picks day
        // 10.
        assertEquals("the picker opens on the 5th", 4, dayWheel.getCurrentItem());
        dayWheel.setCurrentItem(9);
        picker.findViewById(R.id.ll_submit_repeat).performClick();
        settle();
        Fixtures.enableClicks();
        editor.findViewById(R.id.ugc_add_ok_txt).performClick();

        Cursor c = db.queryById(id);
        c.moveToFirst();
        // Column values are read by name from the row that queryById returns.
        assertEquals("still a solar date", 1, c.getInt(c.getColumnIndex("isNormal")));
        assertEquals("the picked start day is stored", "2026-4-10", c.getInt(c.getColumnIndex("syear")) + "-"
                + c.getInt(c.getColumnIndex("smonth")) + "-" + c.getInt(c.getColumnIndex("sdate")));
        Calendar at = Calendar.getInstance();
        // The stored "time" is in milliseconds. Read in the default zone, 9:30 on the 10th shows
        // the day moved while the hour and minute are kept.
        at.setTimeInMillis(c.getLong(c.getColumnIndex("time")));
        assertEquals("2026-4-10 9:30", at.get(Calendar.YEAR) + "-" + (at.get(Calendar.MONTH) + 1) + "-"
                + at.get(Calendar.DAY_OF_MONTH) + " " + at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
        c.close();
    }
}
