/*
 * Follows the widget setup flow on a build whose manufacturer has been set. The month-widget
 * configure screen shows an auto-start tip, and its link starts SelfStartTipsDialog. The dialog's
 * OK button then starts the security-center auto-start page and finishes the dialog activity. Each
 * step is driven by the intent Robolectric recorded at the previous step.
 */
package cn.ralvitor.ecalendar.pad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import cn.ralvitor.ecalendar.pad.settings.ConfigureMonthActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class SelfStartTipsDialogTest {

    @Test
    public void aWidgetSetUpOnAXiaomiPhoneTellsWhereToAllowAutoStartAndOpensItsSecurityCenter() {
        // Set before the configure screen is built, so the tip and the settings target are those
        // for this manufacturer.
        ShadowBuild.setManufacturer("Xiaomi");
        // The configure action with a widget id of 3, the form a launcher uses to start
        // configuration of a placed widget.
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(RuntimeEnvironment.getApplication(), ConfigureMonthActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 3);
        ConfigureMonthActivity setUp = Robolectric.buildActivity(ConfigureMonthActivity.class, configure).setup().get();
        String tip = ((TextView) setUp.findViewById(R.id.text_widget_tips)).getText().toString();
        assertTrue(tip, tip.contains("【安全中心-授权管理-自启动管理】"));
        setUp.findViewById(R.id.tv_self_start).performClick();
        // The tips screen is not built directly. Its intent is taken from what the click started
        // and reused below.
        Intent tips = shadowOf(setUp).getNextStartedActivity();
        assertEquals(SelfStartTipsDialog.class.getName(), tips.getComponent().getClassName());

        SelfStartTipsDialog screen = Robolectric.buildActivity(SelfStartTipsDialog.class, tips).setup().get();
        // The tips activity shows its content in a dialog, so the views are looked up in the
        // latest dialog and not in the activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.text_desc)).getText().toString();
        assertTrue(text, text.contains("节假日") && text.contains("【安全中心-授权管理-自启动管理】"));

        dialog.findViewById(R.id.btn_ok).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.miui.securitycenter", settings.getComponent().getPackageName());
        assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity", settings.getComponent().getClassName());
        // After starting the settings page, the tips activity must be finishing.
        assertTrue(screen.isFinishing());
    }
}
