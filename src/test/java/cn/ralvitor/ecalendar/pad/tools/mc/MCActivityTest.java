package cn.ralvitor.ecalendar.pad.tools.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class MCActivityTest {

    private static String text(MCResult screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void savingAPeriodStartingTodayShowsDayOneAndThirtyDaysToTheNext() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MCActivity.class);
        MCActivity setup = Robolectric.buildActivity(MCActivity.class, intent).setup().get();
        setup.findViewById(R.id.mc_save).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(setup.isFinishing());
        Intent next = shadowOf(setup).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MCResult.class.getName(), next.getComponent().getClassName());
        MCResult result = Robolectric.buildActivity(MCResult.class, next).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("处于月经期", text(result, R.id.tv_now));
        assertEquals("第1天", text(result, R.id.tv_now_date));
        assertEquals("30", text(result, R.id.tv_next));
    }
}
