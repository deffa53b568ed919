/*
 * Robolectric tests of the two picture viewers, whose counter shows the 1-based position over the
 * total. Deleting in ImageViewer2 returns the removed indices to the caller. ImageViewer2 shows a
 * local PNG from its file, and ImageViewer shows pictures served by a LocalServer and pages
 * between them. With isAddData false, ImageViewer2's delete button saves the shown picture and
 * confirms with a toast. Picture loading happens off the main thread, so the tests wait on each
 * page's loaded flag.
 */
package cn.ralvitor.ecalendar.pad.common.customviews.imageviewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import cn.ralvitor.ecalendar.pad.LocalServer;

import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class ImageViewer2Test {

    @Test
    public void deletingTheShownPictureReportsItsIndexToTheEditor() {
        // Three paths opened at position 1, so the counter reads "2/3".
        String[] paths = {"/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"};
        // As the note editor opens a tapped picture.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewer2.class)
                .putExtra("pic_paths", paths).putExtra("isAddData", true).putExtra("position", 1);
        ImageViewer2 viewer = Robolectric.buildActivity(ImageViewer2.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        TextView count = viewer.findViewById(R.id.textView_count);
        assertEquals("2/3", count.getText().toString());

        viewer.findViewById(R.id.iv_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // button1 in the confirm dialog accepts the delete. With the second of three removed, the
        // counter reads "2/2".
        confirm.findViewById(R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2/2", count.getText().toString());

        viewer.findViewById(R.id.tv_back).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        // tv_back returns RESULT_OK, and the deleted index 1 is listed in DelPositionArray.
        assertEquals(Arrays.asList(1),
                shadowOf(viewer).getResultIntent().getIntegerArrayListExtra("DelPositionArray"));
    }

    @Test
    public void aPictureOfTheNoteIsShownFromItsFile() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40x30 PNG is written to the app's files directory, so the loaded bitmap's width of
            // 40 shows that the file itself was decoded.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewer2.class)
                .putExtra("pic_paths", new String[] {picture.getPath()}).putExtra("isAddData", true).putExtra("position", 0);
        ImageViewer2 viewer = Robolectric.buildActivity(ImageViewer2.class, intent).setup().get();
        // With a single picture, the pager's first child is that picture's page.
        ImageViewer2.PhotoPageView page = (ImageViewer2.PhotoPageView) viewer.pager.getChildAt(0);
        LocalServer.await(() -> page.loaded);

        assertEquals(View.VISIBLE, page.photoView.getVisibility());
        assertEquals(40, page.getImageBitmap().getWidth());
    }

    @Test
    public void aCommentsTwoPicturesOpenInTheViewer() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Every request under /pic gets the same PNG bytes as image/png, so both URLs resolve to
        // the one picture.
        LocalServer server = new LocalServer().on("/pic", "image/png", png.toByteArray());
        try {
            // As a comment on a user's homepage opens its pictures.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewer.class)
                    .putExtra("pic_paths", new String[] {server.url("/pic/a.png"), server.url("/pic/b.png")}).putExtra("position", 0);
            ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class, intent).setup().get();
            ViewPager pager = viewer.findViewById(R.id.hackyViewPager1);
            // Both pages must exist and the first must have loaded before the counter and the
            // visibility are checked.
            LocalServer.await(() -> pager.getChildCount() == 2 && ((ImageViewer.PageItemView) pager.getChildAt(0)).loaded);
            TextView count = viewer.findViewById(R.id.textView_count);
            assertEquals("1/2", count.getText().toString());
            assertEquals(View.VISIBLE, ((ImageViewer.PageItemView) pager.getChildAt(0)).photoView.getVisibility());

            // Moving to the second page must update the counter to "2/2" once the looper has run.
            pager.setCurrentItem(1);
            ShadowLooper.idleMainLooper();
            assertEquals("2/2", count.getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void savingTheFourthPictureOfAnArticleSavesIt() throws Exception {
        // Five 40x30 PNG files, art0 to art4, opened at position 3, so the counter reads "4/5".
        String[] paths = new String[5];
        for (int i = 0; i < paths.length; i++) {
            File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "art" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths[i] = picture.getPath();
        }
        // As an article's editor opens its fourth picture to save it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewer2.class)
                .putExtra("pic_paths", paths).putExtra("isAddData", false).putExtra("position", 3);
        ImageViewer2 viewer = Robolectric.buildActivity(ImageViewer2.class, intent).setup().get();
        LocalServer.await(() -> {
            // At least three pages must exist, and every page present must have loaded before the
            // save.
            if (viewer.pager.getChildCount() < 3) return false;
            for (int i = 0; i < viewer.pager.getChildCount(); i++) {
                if (!((ImageViewer2.PhotoPageView) viewer.pager.getChildAt(i)).loaded) return false;
            }
            return true;
        });
        TextView count = viewer.findViewById(R.id.textView_count);
        assertEquals("4/5", count.getText().toString());

        // With isAddData false, iv_del saves the shown picture. The save finishes asynchronously,
        // so the test waits for a toast and then checks its text.
        viewer.findViewById(R.id.iv_del).performClick();
        LocalServer.await(() -> ShadowToast.getLatestToast() != null);

        assertEquals(viewer.getString(R.string.save_to_photo_success), ShadowToast.getTextOfLatestToast());
    }
}
