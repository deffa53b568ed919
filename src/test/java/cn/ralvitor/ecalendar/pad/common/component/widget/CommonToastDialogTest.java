package cn.ralvitor.ecalendar.pad.common.component.widget;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonToastDialogTest {

    @Test
    public void theDialogCanBeCreatedAndShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonToastDialog dialog = new CommonToastDialog(activity) {
        };
        dialog.show();
        assertNotNull(dialog.getWindow());
    }
}
