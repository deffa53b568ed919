package cn.ralvitor.ecalendar.pad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;

import cn.ralvitor.ecalendar.pad.search.SearchBarView;

@RunWith(RobolectricTestRunner.class)
public class SearchAllDataActivityNewRowTest {

    @Before
    public void emptyStore() throws Exception {
        Fixtures.freshDatabase();
    }

    @After
    public void closeDatabase() throws Exception {
        Fixtures.closeDatabase();
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE
                && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void typedWordShowsTheFoundEntryTitleInItsRow() throws Exception {
        Fixtures.storeEntry("dentist appointment", 2, 2026, 12, 15);
        SearchAllDataActivityNew a = Robolectric.buildActivity(SearchAllDataActivityNew.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchAllDataActivityNew.class)).setup().get();
        SearchBarView bar = (SearchBarView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        bar.searchEdit.setText("dentist");
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        Field f = SearchBarView.class.getDeclaredField("listView");
        f.setAccessible(true);
        ListView list = (ListView) f.get(bar);
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter() == null && System.currentTimeMillis() < end) {
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(100);
            ShadowLooper.idleMainLooper();
        }
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(shows(row, "dentist appointment"));
    }
}
