/*
 * Binds two views of CalendarFestivalShareView from its inflated layout and clears them again;
 * ButterKnife creates this class when the view calls ButterKnife.bind, and unbind may follow at
 * most once.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.calendarsharecard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class CalendarFestivalShareView_ViewBinding implements Unbinder {
  private CalendarFestivalShareView target;

  public CalendarFestivalShareView_ViewBinding(CalendarFestivalShareView target, View source) {
    this.target = target;

    target.calendarFestivalParent = Utils.findRequiredViewAsType(source, R.id.calendar_festival_parent, "field 'calendarFestivalParent'", LinearLayout.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
  }

  @Override
  public void unbind() {
    CalendarFestivalShareView target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarFestivalParent = null;
    target.mTvDate = null;
  }
}
