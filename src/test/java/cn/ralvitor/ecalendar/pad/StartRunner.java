/*
 * Launches ECalendar as the launcher would and checks for the consent dialog fragment. It then
 * advances the looper 3 s and builds the screen the launcher started from its Intent. After
 * waiting for the shipped almanac data to be unpacked, it prints three things from the screen's
 * decor view. print lists every visible non-empty text, while printMonthGrid and printAlmanac
 * search the tree for one view type and print from it only when it is shown.
 */
package cn.ralvitor.ecalendar.pad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.common.MonthGridView;

import cn.ralvitor.ecalendar.pad.common.UserProtocolDialogFragment;
import cn.ralvitor.ecalendar.pad.common.ZipUtils;
import cn.ralvitor.ecalendar.pad.module.homepage.widget.MainDoNotView;
import cn.ralvitor.padcalendar.R;

/**
 * The README's start, not a test: launches the app from its launcher under Robolectric, lets the
 * countdown run and prints the screen it reaches. The privacy dialog is only agreed to with
 * -Dconsent=accept, by tapping its agree button.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

    /**
     * A hidden view is skipped together with its whole subtree. Texts that are not empty are
     * joined with " | ".
     */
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

    /** The month grid of today's month: its days with their lunar dates (or solar terms), as the grid draws them. */
    private static void printMonthGrid(View view) {
        // isShown also requires every ancestor to be visible. Grids that do not hold today return
        // without printing, while the parent's loop goes on to their siblings.
        if (view instanceof MonthGridView && view.isShown()) {
            ArrayList<CalendarDay> days = ((MonthGridView) view).getData();
            java.util.Calendar now = java.util.Calendar.getInstance();
            boolean current = false;
            // Null grid data counts as empty, which leaves current false, so nothing is printed.
            for (CalendarDay d : days == null ? new ArrayList<CalendarDay>() : days) {
                // Calendar.MONTH counts from 0, so it is raised by one to compare with d.month.
                current |= d.year == now.get(java.util.Calendar.YEAR) && d.month == now.get(java.util.Calendar.MONTH) + 1
                        && d.day == now.get(java.util.Calendar.DAY_OF_MONTH);
            }
            if (!current) return;
            StringBuilder out = new StringBuilder();
            for (CalendarDay d : days) {
                out.append(d.month).append('/').append(d.day).append(' ')
                        .append(d.jieqiName.isEmpty() ? d.lunarDayText : d.jieqiName).append(" | ");
            }
            System.out.println("Month grid: " + out);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printMonthGrid(group.getChildAt(i));
        }
    }

    /** Today's suitable (宜) and avoid (忌) items, as the day panel beside the grid shows them. */
    private static void printAlmanac(View view) {
        if (view instanceof MainDoNotView && view.isShown()) {
            System.out.println("Today's almanac: 宜 " + ((TextView) view.findViewById(R.id.tx_yi)).getText()
                    + " / 忌 " + ((TextView) view.findViewById(R.id.tx_ji)).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printAlmanac(group.getChildAt(i));
        }
    }

    private static void print(String title, View root) {
        StringBuilder out = new StringBuilder();
        printTexts(root, out);
        System.out.println(title + ": " + out);
    }

    @Test
    public void start() {
        // The host's part of a tablet: its shared storage is mounted (the start unpacks the almanac data only then).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // An ACTION_MAIN Intent with the launcher category, the same kind a home-screen tap sends.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ECalendar launcher = Robolectric.buildActivity(ECalendar.class, launch).setup().get();
        // Runs the posted work, so that the consent fragment, if the app shows one, is attached
        // before the lookup.
        ShadowLooper.idleMainLooper();
        // The fragment is looked up by its class name as the tag. When it is null, the run goes
        // straight to the countdown.
        DialogFragment consent = (DialogFragment) launcher.getSupportFragmentManager()
                .findFragmentByTag(UserProtocolDialogFragment.class.getName());
        if (consent != null) {
            print("Privacy consent", consent.getView());
            // Without -Dconsent=accept the run stops here, after printing only the dialog's texts.
            if (!"accept".equals(System.getProperty("consent"))) {
                System.out.println("Not agreed: the app waits for the user (run with -Dconsent=accept to agree).");
                return;
            }
            consent.getView().findViewById(R.id.tv_ok).performClick();
        }
        // Moves the looper clock 3 s so that the start countdown completes and starts the next
        // screen.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        if (next == null) {
            System.out.println("No screen was started after the countdown.");
            return;
        }
        Class<? extends Activity> screen;
        try {
            // The screen class comes from the Intent's component name. asSubclass throws if that
            // class is not an Activity.
            screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Activity home = Robolectric.buildActivity(screen, next).setup().get();
        // Runs the looper until the data database exists and ZipUtils reports ready, for at most
        // 10 s.
        LocalServer.await(() -> ZipUtils.hasDataDb() && ZipUtils.ready); // its start unpacks the shipped almanac data
        // One more second of looper time lets the screen lay out with the unpacked data before it
        // is printed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("Main screen: " + screen.getName());
        print("Shown", home.getWindow().getDecorView());
        printMonthGrid(home.getWindow().getDecorView());
        printAlmanac(home.getWindow().getDecorView());
    }
}
