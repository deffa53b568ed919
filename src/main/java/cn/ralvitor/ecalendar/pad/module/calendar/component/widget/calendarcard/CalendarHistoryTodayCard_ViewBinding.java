/*
 * Connects CalendarHistoryTodayCard's view fields to views in the inflated layout by id, and gives
 * the card's parent layout a CalendarHistoryTodayCardClickListener built from this binding and the
 * card; unbind clears the fields and that listener. Each findRequired call throws if its id is
 * missing from the layout.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class CalendarHistoryTodayCard_ViewBinding implements Unbinder {
    private CalendarHistoryTodayCard target;

    /**
     * Kept so unbind can remove the click listener from the parent layout.
     */
    private View historyTodayParentView;

    public CalendarHistoryTodayCard_ViewBinding(CalendarHistoryTodayCard target, View source) {
        this.target = target;

        target.calendarHistoryTodayDate = Utils.findRequiredViewAsType(source, R.id.calendar_history_today_date, "field 'calendarHistoryTodayDate'", TextView.class);
        target.calendarHistoryTodayMoreTxt = Utils.findRequiredViewAsType(source, R.id.calendar_history_today_more_txt, "field 'calendarHistoryTodayMoreTxt'", TextView.class);
        target.mCalendarHistoryItemParent = Utils.findRequiredViewAsType(source, R.id.calendar_history_item_parent, "field 'mCalendarHistoryItemParent'", LinearLayout.class);
        target.mCalendarHistoryTodayTitleImg = Utils.findRequiredView(source, R.id.calendar_history_today_title_img, "field 'mCalendarHistoryTodayTitleImg'");

        View view;
        // The same parent view is both a field and the click target, so a click anywhere on it
        // reaches the listener.
        view = Utils.findRequiredView(source, R.id.calendar_history_today_parent, "field 'mCalendarHistoryTodayParent' and method 'onViewClicked'");
        // castView throws if the view with this id is not a ConstraintLayout.
        target.mCalendarHistoryTodayParent = Utils.castView(view, R.id.calendar_history_today_parent, "field 'mCalendarHistoryTodayParent'", ConstraintLayout.class);
        historyTodayParentView = view;
        view.setOnClickListener(new CalendarHistoryTodayCardClickListener(this, target));

        target.calendarHistoryTodayTitleTxt = Utils.findRequiredViewAsType(source, R.id.calendar_calendar_history_today_title_tv, "field 'calendarHistoryTodayTitleTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        CalendarHistoryTodayCard target = this.target;
        // A second unbind throws, because the target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.calendarHistoryTodayDate = null;
        target.calendarHistoryTodayMoreTxt = null;
        target.mCalendarHistoryItemParent = null;
        target.mCalendarHistoryTodayTitleImg = null;
        target.mCalendarHistoryTodayParent = null;
        target.calendarHistoryTodayTitleTxt = null;

        historyTodayParentView.setOnClickListener(null);
        historyTodayParentView = null;

    }
}
