/*
 * Checks what the sync-complete broadcast posts on the default EventBus. The test instance
 * registers itself before each test, collects every CalendarEvent through onEvent, and sends the
 * broadcast with three sets of extras.
 */
package cn.ralvitor.ecalendar.pad.sync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.pad.bus.event.CalendarEvent;
import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class SynReceiverTest {
    /**
     * Cleared between the cases, since the same instance collects the events of all three
     * broadcasts.
     */
    private final List<CalendarEvent> events = new ArrayList<>();

    /**
     * EventBus finds this method by its onEvent name and CalendarEvent parameter once the instance
     * is registered.
     */
    public void onEvent(CalendarEvent event) {
        events.add(event);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private void syncDone(Intent extras) {
        Context app = RuntimeEnvironment.getApplication();
        Intent done = new Intent("cn.ralvitor.ecalendar.pad_SynService_Complete").putExtras(extras);
        // setPackage keeps the broadcast within the app, and idling the main looper delivers it
        // and runs the receiver before the events are read.
        app.sendBroadcast(done.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void syncCompletionTellsTheScreensWhatWasDownloadedAndUploaded() {
        syncDone(new Intent().putExtra("download", 2).putExtra("upload", 0).putExtra("className", "UGCDataListActivity"));
        assertEquals(1, events.size());
        assertEquals(1, events.get(0).action);
        assertEquals("UGCDataListActivity", events.get(0).sourceClass);

        events.clear();
        // Without a className extra, the event's sourceClass is empty.
        syncDone(new Intent().putExtra("upload", 5));
        assertEquals(1, events.size());
        assertEquals(11, events.get(0).action);
        assertEquals("", events.get(0).sourceClass);

        events.clear();
        // A broadcast with no extras posts no event.
        syncDone(new Intent());
        assertEquals(0, events.size());
    }
}
