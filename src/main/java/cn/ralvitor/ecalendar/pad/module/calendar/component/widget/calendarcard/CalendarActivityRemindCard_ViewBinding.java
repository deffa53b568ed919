/*
 * ButterKnife binding for the remind card. It looks up the card's views in the inflated layout,
 * assigns them to the card's fields and routes taps on the more label to the card's onViewClicked
 * through a MoreClickListener. unbind reverses this by clearing the fields and the listener.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class CalendarActivityRemindCard_ViewBinding implements Unbinder {
    private CalendarActivityRemindCard activity;
    
    private View moreTvView;

    /**
     * findRequiredView and its typed variants throw when an id is missing or has the wrong type,
     * so the layout must contain all five ids.
     */
    public CalendarActivityRemindCard_ViewBinding(final CalendarActivityRemindCard activity, View view) {
        this.activity = activity;
        activity.calendarActivityRemindTitleImg = Utils.findRequiredView(view, R.id.calendar_activity_remind_title_img, "field 'calendarActivityRemindTitleImg'");
        activity.calendarRemindParent = Utils.findRequiredViewAsType(view, R.id.calendar_remind_parent, "field 'calendarRemindParent'", LinearLayout.class);
        activity.mConstraintLayout = Utils.findRequiredViewAsType(view, R.id.cl_parent, "field 'mConstraintLayout'", ConstraintLayout.class);
        activity.mConstraintActivityRemindTitle = Utils.findRequiredViewAsType(view, R.id.calendar_activity_remind_title_tv, "field 'mConstraintActivityRemindTitle'", TextView.class);
        View more_tv_view = Utils.findRequiredView(view, R.id.calendar_more_tv, "field 'mCalendarMoreTv' and method 'onViewClicked'");
        activity.mCalendarMoreTv = Utils.castView(more_tv_view, R.id.calendar_more_tv, "field 'mCalendarMoreTv'", TextView.class);
        moreTvView = more_tv_view;
        more_tv_view.setOnClickListener(new MoreClickListener(this, activity));
    }

    @Override
    public void unbind() {
        // A second unbind throws, because the first one nulls activity.
        CalendarActivityRemindCard activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        activity.calendarActivityRemindTitleImg = null;
        activity.calendarRemindParent = null;
        activity.mConstraintLayout = null;
        activity.mConstraintActivityRemindTitle = null;
        activity.mCalendarMoreTv = null;

        moreTvView.setOnClickListener(null);
        moreTvView = null;
    }
}
