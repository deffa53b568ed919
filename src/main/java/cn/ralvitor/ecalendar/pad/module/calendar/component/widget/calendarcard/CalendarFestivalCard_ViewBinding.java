/*
 * Connects CalendarFestivalCard's view fields to views in the inflated layout by id, and gives the
 * share button a CalendarFestivalCardClickListener built from this binding and the card; unbind
 * reverses both. Each findRequired call throws if its id is absent from the layout, so the layout
 * must contain all five views.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class CalendarFestivalCard_ViewBinding implements Unbinder {
    private CalendarFestivalCard target;

    /**
     * Kept so unbind can remove the click listener from the share button.
     */
    private View shareView;

    public CalendarFestivalCard_ViewBinding(CalendarFestivalCard target, View source) {
        this.target = target;

        target.mCalendarTimeYijiTitleImg = Utils.findRequiredView(source, R.id.calendar_time_yiji_title_img, "field 'mCalendarTimeYijiTitleImg'");
        target.mCalendarFestivalParent = Utils.findRequiredViewAsType(source, R.id.calendar_festival_parent, "field 'mCalendarFestivalParent'", LinearLayout.class);
        target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
        target.calendarAstroTitleTv = Utils.findRequiredViewAsType(source, R.id.calendar_astro_title_tv, "field 'calendarAstroTitleTv'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.img_share, "method 'onViewClicked'");
        shareView = view;
        view.setOnClickListener(new CalendarFestivalCardClickListener(this, target));

    }

    @Override
    public void unbind() {
        CalendarFestivalCard target = this.target;
        // A second unbind throws, because the target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCalendarTimeYijiTitleImg = null;
        target.mCalendarFestivalParent = null;
        target.llParent = null;
        target.calendarAstroTitleTv = null;

        shareView.setOnClickListener(null);
        shareView = null;

    }
}
