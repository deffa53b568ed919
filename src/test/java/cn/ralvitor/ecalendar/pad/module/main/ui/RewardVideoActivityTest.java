/*
 * Checks that openFromUrl starts RewardVideoActivity for a result, carrying the adId from the link
 * and the given request code, and that the page, with no video playing, finishes without
 * RESULT_OK.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.tools.life.ads.AdSdkManager;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoActivityTest {

    @Test
    public void withoutAWatchedVideoTheRewardIsNotGranted() {
        // The home screen sets up the ad SDK at start, before any reward video can be asked for.
        AdSdkManager.init(RuntimeEnvironment.getApplication());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // 259 is only a request code, checked below to come back unchanged; the adId is read from
        // the link's query.
        RewardVideoActivity.openFromUrl(caller, "zhwnl://rewardVideo?adId=945&sdkType=toutiao", 259);
        // Returns the started intent together with its request code.
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(RewardVideoActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals("945", asked.intent.getStringExtra("adId"));
        assertEquals(259, asked.requestCode);

        RewardVideoActivity screen = Robolectric.buildActivity(RewardVideoActivity.class, asked.intent).setup().get();
        // Idling runs the page's posted work, after which it is expected to be finishing.
        ShadowLooper.idleMainLooper();
        assertTrue("the page closes when no video plays", screen.isFinishing());
        assertNotEquals("no reward without a watched video", Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
