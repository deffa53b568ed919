/*
 * Sets up the title bar according to how the screen was opened. When it came from a reminder and
 * SessionState reports the main activity is not alive, it shows today's day of month through
 * formatTwoDigits and sets the back button to type 13. Otherwise it hides that text and uses type
 * 2.
 */
package cn.ralvitor.ecalendar.pad.tools.notice.festival;

import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.SessionState;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.util.Calendar;

class FestivalDateUpdater implements Runnable {
    final FestivalDetailWebActivity activity;

    FestivalDateUpdater(FestivalDetailWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.comeFromRemind && !SessionState.isMainActivityAlive()) {
            int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            activity.calendarText.setVisibility(View.VISIBLE);
            activity.calendarText.setText(ViewUtils.formatTwoDigits(day));
            activity.backButton.setButtonType(13);
        } else {
            activity.calendarText.setVisibility(View.GONE);
            activity.backButton.setButtonType(2);
        }
    }
}
