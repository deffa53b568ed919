/*
 * Checks that tapping the ll_chongsha row of the almanac day view for 4 Feb 2024 opens
 * AlmanacModernChineseActivity with a jumpToItem extra of 2. It also checks that the opened screen
 * lists the day's terms, each followed by its plain explanation. The day view sits in a bare
 * FragmentActivity, and the intent it starts is taken from the host's shadow and used to build the
 * terms screen.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.manager.AlmanacManager;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class AlmanacModernChineseActivityTest {

    /**
     * Collects the text of every TextView under view, depth first and in child order, so a term
     * and its explanation laid out next to each other also end up next to each other in out.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * The almanac manager is fetched per application, so its database is closed after each test.
     */
    @After
    public void closeAlmanac() {
        AlmanacManager.getInstance(RuntimeEnvironment.getApplication()).closeDatabase();
    }

    @Test
    public void aRowOfTheDayOpensTheDaysTermsWithTheirPlainExplanations() throws Exception {
        Fixtures.almanacData(true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlmanacDayView day = new AlmanacDayView(host);
        day.setDate(2024, 2, 4);
        day.findViewById(R.id.ll_chongsha).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(AlmanacModernChineseActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("jumpToItem", 0));

        AlmanacModernChineseActivity terms = Robolectric.buildActivity(AlmanacModernChineseActivity.class, open).setup().get();
        // Runs the tasks posted to the main looper so the sections are filled before they are
        // counted.
        ShadowLooper.idleMainLooper();
        assertEquals(11, terms.sections.size());
        List<String> shown = new ArrayList<>();
        texts(terms.findViewById(R.id.ll_content), shown);
        // 4 Feb 2024, a 戊戌 day of the 丙寅 month: a 成 day, under 月厌.
        for (String[] term : new String[][]{{"嫁娶", "男娶女嫁，举行婚礼。"}, {"破土", "为墓地挖土。"},
                {"月厌", "凶神，不宜婚事、远行。"}, {"成", "成日：成就之日，诸事易成。"}}) {
            assertTrue(shown.toString(), shown.contains(term[0]));
            // The explanation must be the very next text after the first occurrence of the term,
            // e.g. 为墓地挖土。 right after 破土.
            assertEquals(term[1], shown.get(shown.indexOf(term[0]) + 1));
        }
    }
}
