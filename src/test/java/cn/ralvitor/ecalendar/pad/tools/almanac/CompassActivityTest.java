/*
 * Checks the compass screen opened from the day view of 4 Feb 2024. It first shows the wealth
 * god's direction with the first entry of compass_god_text, and tapping the joy god's icon
 * switches both the direction and the description to the second entry.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {

    @Test
    public void theCompassPointsToTheGodsOfTheDay() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlmanacDayView day = new AlmanacDayView(host);
        day.setDate(2024, 2, 4);
        day.findViewById(R.id.layout_compass).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(CompassActivity.class.getName(), open.getComponent().getClassName());

        CompassActivity compass = Robolectric.buildActivity(CompassActivity.class, open).setup().get();
        // Advances the main looper by 200 ms so that tasks delayed by up to that long have run
        // before the texts are read.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        TextView direction = compass.findViewById(R.id.tv_god_dirct);
        String[] texts = compass.getResources().getStringArray(R.array.compass_god_text);
        // 4 Feb 2024 is a 戊 day: wealth god due north, joy god south-east.
        assertEquals(compass.getString(R.string.caishen) + "方位:正北", direction.getText().toString());
        assertEquals(texts[0], ((TextView) compass.findViewById(R.id.tv_desc)).getText().toString());

        // The same direction TextView is kept, so its text is compared again after the tap instead
        // of being looked up anew.
        compass.findViewById(R.id.iv_xi).performClick();
        assertEquals(compass.getString(R.string.xishen) + "方位:东南", direction.getText().toString());
        assertEquals(texts[1], ((TextView) compass.findViewById(R.id.tv_desc)).getText().toString());
    }
}
