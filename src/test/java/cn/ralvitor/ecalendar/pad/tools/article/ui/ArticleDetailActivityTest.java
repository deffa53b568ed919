package cn.ralvitor.ecalendar.pad.tools.article.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.bean.net.article.ArticleShareResultBean.ArticleShareInfo;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.tools.article.ArticleShareCacheStub;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.ecalendar.pad.tools.wheel.WheelAdapter;
import cn.ralvitor.ecalendar.pad.tools.wheel.WheelView;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {

    @Test
    public void aStoredArticleOpensWithItsTitleParagraphsAndTime() {
        int id = Fixtures.storeEntry("Spring trip", 10, 2026, 4, 5, bean -> {
            bean.hour = 9;
            bean.minute = 30;
            bean.time = new java.util.GregorianCalendar(2026, 3, 5, 9, 30).getTimeInMillis();
            bean.data = "{\"articles\":[{\"type\":\"txt\",\"data\":\"We walked by the lake.\"},"
                    + "{\"type\":\"txt\",\"data\":\"Then it rained.\"}]}";
        });

        // As the calendar opens an article entry.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("articleId", id);
        ArticleDetailActivity screen = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        TextView title = screen.findViewById(R.id.article_title_txt);
        LocalServer.await(() -> "Spring trip".equals(title.getText().toString()));
        assertFalse(screen.isFinishing());
        assertEquals("Spring trip", title.getText().toString());
        assertEquals("the header and two paragraphs", 3,
                screen.mRefreshRecyclerView.getRecyclerView().getAdapter().getItemCount());
        assertEquals("2026年04月05日 09:30", ((TextView) screen.findViewById(R.id.article_time_txt)).getText().toString());
    }

    @Test
    public void theTimePickerOpensOnTheArticlesDayAndThePickedDayIsStored() throws Exception {
        int id = Fixtures.storeEntry("Spring trip", 10, 2026, 4, 5, bean -> {
            bean.hour = 9;
            bean.minute = 30;
            bean.data = "{\"articles\":[{\"type\":\"txt\",\"data\":\"We walked by the lake.\"}]}";
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("articleId", id);
        ArticleDetailActivity screen = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        TextView title = screen.findViewById(R.id.article_title_txt);
        LocalServer.await(() -> "Spring trip".equals(title.getText().toString()));

        Fixtures.enableClicks();
        screen.mArticleMoreTxt.performClick();
        Fixtures.enableClicks();
        ShadowDialog.getLatestDialog().findViewById(R.id.time_txt).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        WheelView dayWheel = (WheelView) ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.layout_container)).getChildAt(0)).getChildAt(2);
        assertEquals("the picker opens on the 5th", 4, dayWheel.getCurrentItem());
        WheelView monthWheel = (WheelView) ((ViewGroup) dayWheel.getParent()).getChildAt(1);
        assertEquals("the picker shows solar months", "04",
                ((WheelAdapter) ReflectionHelpers.getField(monthWheel, "adapter")).getItem(monthWheel.getCurrentItem()));
        dayWheel.setCurrentItem(9);
        picker.findViewById(R.id.ll_submit_repeat).performClick();
        LocalServer.await(() -> "2026年04月10日 09:30".equals(((TextView) screen.findViewById(R.id.article_time_txt)).getText().toString()));
        assertEquals("2026年04月10日 09:30", ((TextView) screen.findViewById(R.id.article_time_txt)).getText().toString());
        Cursor row = CalendarDbManager.getInstance(screen).queryById(id);
        row.moveToFirst();
        assertEquals("the picked day is stored", 10, row.getInt(row.getColumnIndex("sdate")));
        row.close();
    }

    @Test
    public void adjustingAnArticleMarksTheSensitiveWordsOfItsTitle() {
        int id = Fixtures.storeEntry("Spring trip", 10, 2026, 4, 5, bean -> bean.data =
                "{\"articles\":[{\"type\":\"txt\",\"data\":\"We walked by the lake.\"}]}");
        // The share check found "trip" in the title; the detail screen hands it on before adjusting.
        ArticleShareInfo info = new Gson().fromJson("{\"sensitive_info\":{\"sensitive_detail\":"
                + "{\"title\":{\"txt\":{\"hits\":[\"trip\"]}}}}}", ArticleShareInfo.class);
        ArticleShareCacheStub.getInstance().setShareInfo(info);

        // As ArticleDetailActivity.onStateChanged opens the editor in adjust mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UGCDataAddActivity.class)
                .putExtra("selectType", 4).putExtra("data_id", id).putExtra("is_adjust_mode", true);
        UGCDataAddActivity screen = Robolectric.buildActivity(UGCDataAddActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        EditText title = screen.findViewById(R.id.article_title_edit);
        LocalServer.await(() -> "Spring trip".equals(title.getText().toString()));
        ForegroundColorSpan[] marks = title.getText().getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals("one hit is marked", 1, marks.length);
        assertEquals("trip", title.getText().subSequence(title.getText().getSpanStart(marks[0]),
                title.getText().getSpanEnd(marks[0])).toString());
    }
}
