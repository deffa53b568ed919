package cn.ralvitor.ecalendar.pad;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.search.SearchBarView;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class SearchAllDataActivityNewTest {

    private static Object field(Object o, String name) throws Exception {
        Field f = SearchBarView.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Before
    public void emptyStore() throws Exception {
        Fixtures.freshDatabase();
    }

    @Test
    public void searchListsOnlyTheEntryHoldingTheWord() throws Exception {
        Fixtures.storeEntry("dentist appointment", 2, 2026, 12, 15);
        Fixtures.storeEntry("buy groceries", 2, 2026, 12, 15);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchAllDataActivityNew.class);
        SearchAllDataActivityNew a = Robolectric.buildActivity(SearchAllDataActivityNew.class, intent).setup().get();
        SearchBarView bar = (SearchBarView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        Method run = SearchBarView.class.getDeclaredMethod("runSearch", SearchBarView.class,
                android.content.Context.class, String.class, int.class);
        run.setAccessible(true);
        run.invoke(null, bar, a, "dentist", 1);
        ShadowLooper.idleMainLooper();
        List<?> results = (List<?>) field(bar, "searchResults");
        assertEquals(1, results.size());
        assertEquals("dentist appointment", ((EcalendarTableDataBean) results.get(0)).title);
        ListView list = (ListView) field(bar, "listView");
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    @Test
    public void longPressOnAPreloadedEntryOffersNoEditButton() throws Exception {
        Fixtures.storeEntry("national day", 2, 2026, 10, 1, bean -> bean.otherData = "preLoadData_1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchAllDataActivityNew.class);
        SearchAllDataActivityNew a = Robolectric.buildActivity(SearchAllDataActivityNew.class, intent).setup().get();
        SearchBarView bar = (SearchBarView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        Method run = SearchBarView.class.getDeclaredMethod("runSearch", SearchBarView.class,
                android.content.Context.class, String.class, int.class);
        run.setAccessible(true);
        run.invoke(null, bar, a, "national", 1);
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) field(bar, "listView");
        int row = list.getHeaderViewsCount();
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        ShadowLooper.idleMainLooper();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, menu.findViewById(R.id.button2_zxl).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.button3_zxl).getVisibility());
    }
}
