package cn.ralvitor.ecalendar.pad.tools.todo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class TodoActivityTest {

    /** Lets the app's background loads finish, then runs what they post. */
    private static void settle() {
        ThreadPoolExecutor executor = (ThreadPoolExecutor) ApplicationManager.getExecutor();
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            while (executor.getCompletedTaskCount() < executor.getTaskCount()) Thread.yield();
        }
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
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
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
}
