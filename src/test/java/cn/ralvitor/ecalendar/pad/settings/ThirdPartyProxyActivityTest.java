/*
 * Checks the proxy screen that launches another app from "packageName" and "appActivityName"
 * extras. The launch happens only after the proxy gets window focus and 50 ms pass on the main
 * looper, and the proxy then finishes itself. A package named "baidu" takes a different path and
 * opens the search site in a browser.
 */
package cn.ralvitor.ecalendar.pad.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyProxyActivityTest {

    /**
     * Builds the proxy with both extras, runs setup, then sends window focus, since the tests
     * expect the launch to be scheduled only after focus.
     */
    private static ThirdPartyProxyActivity proxy(String pkg, String activity) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdPartyProxyActivity.class)
                .putExtra("packageName", pkg).putExtra("appActivityName", activity);
        ActivityController<ThirdPartyProxyActivity> controller =
                Robolectric.buildActivity(ThirdPartyProxyActivity.class, intent).setup();
        controller.windowFocusChanged(true);
        return controller.get();
    }

    @Test
    public void theNamedAppIsLaunchedOnceTheProxyHasFocusAndTheProxyCloses() {
        ThirdPartyProxyActivity screen = proxy("com.example.notes", "com.example.notes.Main");
        // Right after focus nothing has started, because the launch is still waiting on the main
        // looper.
        assertNull("nothing starts before the 50 ms delay", shadowOf(screen).getNextStartedActivity());
        // Advancing the looper clock by 50 ms runs the delayed launch.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);

        Intent launched = shadowOf(screen).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.Main"), launched.getComponent());
        assertEquals(Intent.ACTION_MAIN, launched.getAction());
        // The target is started like a home-screen launch: an explicit component with ACTION_MAIN
        // and CATEGORY_LAUNCHER.
        assertTrue(launched.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void baiduOpensTheSearchPageInTheBrowser() {
        // The activity name is empty here; the "baidu" package alone decides the browser path.
        ThirdPartyProxyActivity screen = proxy("baidu", "");
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        Intent launched = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, launched.getAction());
        // Only the host is checked; the rest of the search URL may change freely.
        assertEquals("m.baidu.com", launched.getData().getHost());
        assertTrue(screen.isFinishing());
    }
}
