/*
 * Follows the image-processing screen through two chained result round trips: the gallery pick,
 * then the cropper, then its own result. Each step starts a child activity for a result, and the
 * test answers it through the shadow with receiveResult; that handing back drives the screen to
 * its next step.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing;

import static org.junit.Assert.assertEquals;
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

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DealImageActivityTest {

    @Test
    public void galleryPicksGoToTheCropperAndItsResultReturnsWithTheAction() {
        // actionType 2 is expected back unchanged in the final result, and canselectPicNums caps
        // how many pictures the gallery may return.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealImageActivity.class)
                .putExtra("actionType", 2).putExtra("canselectPicNums", 3);
        DealImageActivity screen = Robolectric.buildActivity(DealImageActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(screen);

        // With no other input, the screen opens the local picture picker as soon as it is set up.
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(SelectLocalPicturesActivity.class.getName(), gallery.intent.getComponent().getClassName());
        assertEquals(3, gallery.intent.getIntExtra("canselectPicNums", 0));

        Intent picked = new Intent()
                .putStringArrayListExtra("pictures", new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")))
                .putIntegerArrayListExtra("orientation", new ArrayList<>(Arrays.asList(0, 90)));
        // receiveResult must be given the same intent that was started, so that the screen gets
        // its request code back.
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, picked);
        ShadowLooper.idleMainLooper();

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CutImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The gallery's pictures and orientation extras are renamed paths and orientations for the
        // cropper, and their order is kept.
        assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"), crop.intent.getStringArrayListExtra("paths"));
        assertEquals(Arrays.asList(0, 90), crop.intent.getIntegerArrayListExtra("orientations"));

        // The cropper returns a single path although two were sent; the test checks only that the
        // screen finishes, not the paths.
        Intent cropped = new Intent().putExtra("paths", new ArrayList<>(Arrays.asList("/sdcard/a_cut.jpg")));
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, cropped);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result carries the actionType the screen was opened with, so the caller can tell
        // which action produced the pictures.
        assertEquals(2, shadow.getResultIntent().getIntExtra("actionType", 0));
    }
}
