/*
 * Checks that the note editor's paper button opens the paper picker with the note's paper already
 * ticked. The editor is built and clicked first, and the intent it starts is captured and passed
 * unchanged to a second activity, so whatever extras the editor adds reach the picker.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class PaperBackgroundActivityTest {

    @Test
    public void theNotesPaperButtonShowsThePapersWithTheNotesOneTicked() {
        // selectType 0 opens the editor in the mode whose paper the picker must then tick.
        Intent note = new Intent(RuntimeEnvironment.getApplication(), UGCDataAddActivity.class).putExtra("selectType", 0);
        UGCDataAddActivity editor = Robolectric.buildActivity(UGCDataAddActivity.class, note).setup().get();
        ShadowLooper.idleMainLooper();
        editor.findViewById(R.id.btn_paper).performClick();
        // Robolectric records the start instead of launching it, so the intent has to be taken
        // from the editor's shadow.
        Intent open = shadowOf(editor).getNextStartedActivity();
        assertEquals(PaperBackgroundActivity.class.getName(), open.getComponent().getClassName());

        PaperBackgroundActivity papers = Robolectric.buildActivity(PaperBackgroundActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        GridView grid = papers.findViewById(R.id.gridView);
        assertTrue("the papers show", grid.getChildCount() > 0);
        // Only the first grid cell is inspected, so the assertion requires the note's paper to be
        // listed first.
        assertEquals("the note's paper is ticked", View.VISIBLE, grid.getChildAt(0).findViewById(R.id.iv_check).getVisibility());
    }
}
