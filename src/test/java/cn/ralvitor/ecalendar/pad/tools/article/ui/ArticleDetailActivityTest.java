package cn.ralvitor.ecalendar.pad.tools.article.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {

    @Test
    public void aStoredArticleOpensWithItsTitleAndParagraphs() {
        EcalendarTableDataBean bean = new EcalendarTableDataBean();
        bean.title = "Spring trip";
        bean.note = "";
        bean.lineType = 10;
        bean.year = 2026;
        bean.month = 4;
        bean.date = 5;
        bean.data = "{\"articles\":[{\"type\":\"txt\",\"data\":\"We walked by the lake.\"},"
                + "{\"type\":\"txt\",\"data\":\"Then it rained.\"}]}";
        int id = (int) CalendarDbManager.getInstance(RuntimeEnvironment.getApplication()).insert(bean);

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
    }
}
