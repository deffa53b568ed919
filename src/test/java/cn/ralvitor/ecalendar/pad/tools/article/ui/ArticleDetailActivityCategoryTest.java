package cn.ralvitor.ecalendar.pad.tools.article.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.bean.NoteGroup;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteBookGroupActivity;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityCategoryTest {

    @Before
    public void armButterknifeClicks() throws Exception {
        Fixtures.enableClicks();
    }

    @Test
    public void theCategoryPickedForAnArticleIsTheNextNewNotesCategory() {
        CalendarDbManager db = CalendarDbManager.getInstance(RuntimeEnvironment.getApplication());
        NoteGroup travel = new NoteGroup();
        travel.name = "Travel";
        travel.flag = 5;
        int group = (int) db.insertNoteGroup(travel);
        int id = Fixtures.storeEntry("Spring trip", 10, 2026, 4, 5, bean -> bean.data =
                "{\"articles\":[{\"type\":\"txt\",\"data\":\"We walked by the lake.\"}]}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class).putExtra("articleId", id);
        ArticleDetailActivity screen = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        TextView title = screen.findViewById(R.id.article_title_txt);
        LocalServer.await(() -> "Spring trip".equals(title.getText().toString()));
        screen.onCateClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(NoteBookGroupActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("catid", group));
        ShadowLooper.idleMainLooper();

        Intent newNote = new Intent(RuntimeEnvironment.getApplication(), UGCDataAddActivity.class).putExtra("selectType", 0);
        UGCDataAddActivity editor = Robolectric.buildActivity(UGCDataAddActivity.class, newNote).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) editor.findViewById(R.id.editText_title)).setText("Packing list");
        editor.findViewById(R.id.ugc_add_ok_txt).performClick();
        ShadowLooper.idleMainLooper();

        Cursor c = db.queryRecords(5);
        boolean found = false;
        while (!found && c.moveToNext()) found = "Packing list".equals(c.getString(c.getColumnIndex("title")));
        assertTrue("the note is stored", found);
        assertEquals("it goes into the article's category", group, c.getInt(c.getColumnIndex("catId")));
        c.close();
    }
}
