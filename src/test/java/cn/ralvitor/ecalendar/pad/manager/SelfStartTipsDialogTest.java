package cn.ralvitor.ecalendar.pad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class SelfStartTipsDialogTest {

    @Test
    public void aXiaomiPhoneIsToldOnceWhereToAllowAutoStartAndTakenToItsSecurityCenter() {
        ShadowBuild.setManufacturer("Xiaomi");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(SelfStartHelper.showSelfStartTipsOnce(host, 2));
        assertFalse("only once per kind", SelfStartHelper.showSelfStartTipsOnce(host, 2));
        Intent tips = shadowOf(host).getNextStartedActivity();
        assertEquals(SelfStartTipsDialog.class.getName(), tips.getComponent().getClassName());
        assertEquals(2, tips.getIntExtra("type", 0));

        SelfStartTipsDialog screen = Robolectric.buildActivity(SelfStartTipsDialog.class, tips).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.text_desc)).getText().toString();
        assertTrue(text, text.contains("日程提醒") && text.contains("【安全中心-授权管理-自启动管理】"));

        dialog.findViewById(R.id.btn_ok).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.miui.securitycenter", settings.getComponent().getPackageName());
        assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity", settings.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
