/*
 * Checks that choosing a skin on the skin screen repaints the background of an already open
 * purchase records screen. The background is set to plain blue first, so the records screen starts
 * blue. Picking the first theme item then must give the root view whatever colour the application
 * manager holds afterwards.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.settings.skin.DiySkinActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class KnowMyBuyRecordActivitySkinTest {

    @Before
    public void boundButtonsTakeClicks() throws Exception {
        // Runs Fixtures.enableClicks before each test in this class.
        Fixtures.enableClicks();
    }

    @Test
    public void aNewSkinRepaintsTheScreensBackground() {
        // A null bitmap with Color.BLUE gives the screen a plain colour background, which is read
        // back as a ColorDrawable.
        ApplicationManager.getInstance().setBackgroundBitmap(null, Color.BLUE);
        KnowMyBuyRecordActivity screen = Robolectric.buildActivity(KnowMyBuyRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KnowMyBuyRecordActivity.class)).setup().get();
        View root = screen.findViewById(R.id.rl_root);
        assertEquals(Color.BLUE, ((ColorDrawable) root.getBackground()).getColor());

        DiySkinActivity skins = Robolectric.buildActivity(DiySkinActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DiySkinActivity.class)).setup().get();
        // Lets the skin screen finish filling its theme rows before one is picked.
        ShadowLooper.idleMainLooper();
        // The first child of ll_theme is a row, and ll_item1 inside it is the first skin.
        ViewGroup firstRow = (ViewGroup) ((ViewGroup) skins.findViewById(R.id.ll_theme)).getChildAt(0);
        firstRow.findViewById(R.id.ll_item1).performClick();
        ShadowLooper.idleMainLooper();

        // Compared with the manager's colour, not a fixed value, so the check holds whatever
        // colour that skin uses.
        assertEquals("the skin's background, not the old one", ApplicationManager.getInstance().getBackgroundColor(),
                ((ColorDrawable) root.getBackground()).getColor());
    }
}
