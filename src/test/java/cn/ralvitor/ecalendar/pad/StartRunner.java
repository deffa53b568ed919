package cn.ralvitor.ecalendar.pad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.ralvitor.ecalendar.pad.common.PermissionDialogFragment;
import cn.ralvitor.padcalendar.R;

/**
 * The README's start, not a test: launches the app from its launcher under Robolectric, lets the
 * countdown run and prints the screen it reaches. The privacy dialog is only agreed to with
 * -Dconsent=accept, by tapping its agree button.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

    private static void printTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), out);
        }
    }

    private static void print(String title, View root) {
        StringBuilder out = new StringBuilder();
        printTexts(root, out);
        System.out.println(title + ": " + out);
    }

    @Test
    public void start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ECalendar launcher = Robolectric.buildActivity(ECalendar.class, launch).setup().get();
        ShadowLooper.idleMainLooper();
        DialogFragment consent = (DialogFragment) launcher.getSupportFragmentManager()
                .findFragmentByTag(PermissionDialogFragment.class.getName());
        if (consent != null) {
            print("Privacy consent", consent.getView());
            if (!"accept".equals(System.getProperty("consent"))) {
                System.out.println("Not agreed: the app waits for the user (run with -Dconsent=accept to agree).");
                return;
            }
            consent.getView().findViewById(R.id.tv_ok).performClick();
        }
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        if (next == null) {
            System.out.println("No screen was started after the countdown.");
            return;
        }
        Class<? extends Activity> screen;
        try {
            screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Activity home = Robolectric.buildActivity(screen, next).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("Main screen: " + screen.getName());
        print("Shown", home.getWindow().getDecorView());
    }
}
