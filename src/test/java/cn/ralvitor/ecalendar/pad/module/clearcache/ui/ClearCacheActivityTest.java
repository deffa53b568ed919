/*
 * Tests the cache cleaning screen under Robolectric. One test grants storage permission, runs
 * AsyncTasks inline, and puts a 300 KB temp file and an empty folder on external storage. It then
 * checks that the scan enables the clean button with the size shown, that cleaning deletes both,
 * and that a success dialog appears and closes on its button. The other test recreates the
 * activity and counts ClearCacheFragment instances. Clicks are enabled before each test, and the
 * AsyncTask executor is reset after it.
 */
package cn.ralvitor.ecalendar.pad.module.clearcache.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class ClearCacheActivityTest {

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    @Before
    public void boundButtonsTakeClicks() throws Exception {
        Fixtures.enableClicks();
    }

    @Test
    public void scanFindsJunkOnStorageAndTheCleanButtonDeletesIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Runnable::run makes each AsyncTask run at once on the thread that submits it, so the
        // scan and the clean are done before the looper is drained.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File junk = new File(Environment.getExternalStorageDirectory(), "junk");
        junk.mkdirs();
        File temp = new File(junk, "left.tmp");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            // Writes 300 × 1024 = 307200 bytes, so the shown size, read as KB, starts at 300.
            out.write(new byte[300 * 1024]);
        }
        File emptyDir = new File(Environment.getExternalStorageDirectory(), "nothing");
        emptyDir.mkdirs();

        ClearCacheActivity screen = Robolectric.buildActivity(ClearCacheActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        TextView button = screen.findViewById(R.id.calendar_clear_cache_button);
        TextView count = screen.findViewById(R.id.clear_cache_count_tv);
        assertTrue("the scan ends with something to clean", button.isEnabled());
        // The count text must parse as a plain number; 300 KB of file plus the folders' own size
        // puts it in the range 300 up to but not including 310.
        double kb = Double.parseDouble(count.getText().toString());
        assertTrue("the junk size (300 KB and a folder) is shown: " + kb, kb >= 300 && kb < 310);

        button.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse("the temp file is deleted", temp.exists());
        assertFalse("the empty folder is deleted", emptyDir.exists());
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue("the success dialog is shown", success != null && success.isShowing());
        String freed = Fixtures.text(success.getWindow().getDecorView(), R.id.dialog_clear_success_size);
        // Expects two decimals and a KB suffix, e.g. 300.00KB.
        assertTrue("it tells the 300 KB (and a folder) freed: " + freed, freed.matches("30\\d\\.\\d\\dKB"));
        success.findViewById(R.id.dailog_clear_cache_success_i_know_txt).performClick();
        assertFalse("its button closes it", success.isShowing());
    }

    @Test
    public void turningTheTabletKeepsOneCleanPage() throws Exception {
        ActivityController<ClearCacheActivity> controller = Robolectric.buildActivity(ClearCacheActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // Recreation restores the fragment manager's state, so the old fragment comes back; adding
        // a new one on top would make the count 2.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        int pages = 0;
        // Counts only ClearCacheFragment instances and ignores any other fragment in the manager.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ClearCacheFragment) pages++;
        }
        assertEquals("the restored page is shown, not a second one over it", 1, pages);
    }
}
