/*
 * Writes a blank 40x30 PNG into the cache directory and opens WeiBoShareActivity through its start
 * method with a caption and that file's path. It checks that in the test environment the share
 * ends with a failure toast and the screen finishing. The intent that start hands to the caller is
 * the one the activity is built with, so the launch path is covered too.
 */
package cn.ralvitor.ecalendar.pad.tools.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class WeiBoShareActivityTest {

    @Test
    public void sharingAPictureWithoutTheWeiboAppReportsFailureAndCloses() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        File picture = new File(caller.getCacheDir(), "share.png");
        // try-with-resources closes the stream, so the file is complete before its path is passed
        // on.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WeiBoShareActivity.start(caller, "Full moon over the lake", picture.getPath());
        Intent share = shadowOf(caller).getNextStartedActivity();
        // start must target WeiBoShareActivity itself.
        assertEquals(WeiBoShareActivity.class.getName(), share.getComponent().getClassName());

        WeiBoShareActivity screen = Robolectric.buildActivity(WeiBoShareActivity.class, share).setup().get();
        // Runs the main looper's queued work, which is where the failure toast and the finish are
        // expected to happen.
        ShadowLooper.idleMainLooper();

        // Only the prefix, the share_fail string, is checked, so the toast may carry more text
        // after it.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(screen.getString(R.string.share_fail)));
        assertTrue(screen.isFinishing());
    }
}
