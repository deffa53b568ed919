/*
 * Checks that DialogActivity finishes on start and starts the ECalendar launcher only when no app
 * task has HomepageActivity as its base activity. It first builds the activity with no tasks
 * registered, then registers one fake app task whose base is the home screen and builds a second
 * instance.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppTask;

import java.util.Collections;

import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.module.homepage.ui.HomepageActivity;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    @Test
    public void revivesTheAppOnlyWhenNoMainScreenRuns() {
        // No app tasks have been set on the ActivityManager shadow yet, so this is the case
        // without a running home screen.
        DialogActivity cold = Robolectric.buildActivity(DialogActivity.class).setup().get();
        assertTrue(cold.isFinishing());
        assertEquals(ECalendar.class.getName(),
                shadowOf(cold).getNextStartedActivity().getComponent().getClassName());

        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.baseActivity = new ComponentName(app, HomepageActivity.class);
        shadowOf(task).setTaskInfo(info);
        // Setting the task list on the ActivityManager's shadow makes getAppTasks report the fake
        // task, with the home screen as its base.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setAppTasks(Collections.singletonList(task));

        DialogActivity warm = Robolectric.buildActivity(DialogActivity.class).setup().get();
        assertTrue(warm.isFinishing());
        // Null means the second instance recorded no start at all.
        assertNull("a running home screen is not started again", shadowOf(warm).getNextStartedActivity());
    }
}
