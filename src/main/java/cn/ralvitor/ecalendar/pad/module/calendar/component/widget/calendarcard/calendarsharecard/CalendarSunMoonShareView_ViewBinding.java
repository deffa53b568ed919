/*
 * Connects the eleven view fields of CalendarSunMoonShareView to views in its inflated layout by
 * id and releases them on unbind; ButterKnife.bind in that view's constructor creates it.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.calendarsharecard;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.CalendarMoonView;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.CalendarSunView;
import cn.ralvitor.padcalendar.R;

public class CalendarSunMoonShareView_ViewBinding implements Unbinder {
  private CalendarSunMoonShareView target;

  public CalendarSunMoonShareView_ViewBinding(CalendarSunMoonShareView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the given type,
    // with the quoted field name in the message. A layout change that drops or retypes one of
    // these views therefore fails when the view is constructed.
    target.mSunriseTimeTxt = Utils.findRequiredViewAsType(source, R.id.sunrise_time_txt, "field 'mSunriseTimeTxt'", TextView.class);
    target.mSunsetTimeTxt = Utils.findRequiredViewAsType(source, R.id.sunset_time_txt, "field 'mSunsetTimeTxt'", TextView.class);
    target.mDayDurationTxt = Utils.findRequiredViewAsType(source, R.id.day_duration_txt, "field 'mDayDurationTxt'", TextView.class);
    target.mMoonRiseTimeTxt = Utils.findRequiredViewAsType(source, R.id.moon_rise_time_txt, "field 'mMoonRiseTimeTxt'", TextView.class);
    target.mMoonSetTimeTxt = Utils.findRequiredViewAsType(source, R.id.moon_set_time_txt, "field 'mMoonSetTimeTxt'", TextView.class);
    target.mMoonTypeTxt = Utils.findRequiredViewAsType(source, R.id.moon_type_txt, "field 'mMoonTypeTxt'", TextView.class);
    // The sun_view id feeds mSunriseView, the arc whose time range bindSunData sets.
    target.mSunriseView = Utils.findRequiredViewAsType(source, R.id.sun_view, "field 'mSunriseView'", CalendarSunView.class);
    target.mMoonView = Utils.findRequiredViewAsType(source, R.id.moon_view, "field 'mMoonView'", CalendarMoonView.class);
    target.mMoonRiseDayTxt = Utils.findRequiredViewAsType(source, R.id.moon_rise_day_txt, "field 'mMoonRiseDayTxt'", TextView.class);
    target.mMoonSetDayTxt = Utils.findRequiredViewAsType(source, R.id.moon_set_day_txt, "field 'mMoonSetDayTxt'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
  }

  @Override
  public void unbind() {
    CalendarSunMoonShareView target = this.target;
    // Only the first unbind succeeds; a later one throws because target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the view's references to its child views after unbinding.
    target.mSunriseTimeTxt = null;
    target.mSunsetTimeTxt = null;
    target.mDayDurationTxt = null;
    target.mMoonRiseTimeTxt = null;
    target.mMoonSetTimeTxt = null;
    target.mMoonTypeTxt = null;
    target.mSunriseView = null;
    target.mMoonView = null;
    target.mMoonRiseDayTxt = null;
    target.mMoonSetDayTxt = null;
    target.mTvDate = null;
  }
}
