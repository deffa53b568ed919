/*
 * Generated ButterKnife binding that looks up each card view by id, assigns it to the card's
 * package-visible field and wires click listeners on four of them. The required-view helpers throw
 * when an id is missing or the view has the wrong type, and the description strings become part of
 * that error. unbind nulls every field, removes the four listeners and can run only once.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.padcalendar.R;

public class CalendarTrafficLimitCard_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which marks the bindings as cleared.
   */
  private CalendarTrafficLimitCard target;

  /**
   * The four clickable views are kept only so unbind can remove their listeners.
   */
  private View todayParentView;

  private View tomorrowParentView;

  private View noCityView;

  private View settingTxtView;

  public CalendarTrafficLimitCard_ViewBinding(final CalendarTrafficLimitCard target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found, cast into the field, stored and then given its
    // listener.
    View view;
    // The title image is kept as a plain View, so no type check is made.
    target.mCalendarTrafficlimitTitleImg = Utils.findRequiredView(source, R.id.calendar_trafficlimit_title_img, "field 'mCalendarTrafficlimitTitleImg'");
    target.mCalendarTrafficLimitTitleTv = Utils.findRequiredViewAsType(source, R.id.calendar_trafficlimit_title_tv, "field 'mCalendarTrafficLimitTitleTv'", TextView.class);
    target.mCalendarTrafficlimitTodayTxt = Utils.findRequiredViewAsType(source, R.id.calendar_trafficlimit_today_txt, "field 'mCalendarTrafficlimitTodayTxt'", TextView.class);
    target.mCalendarTrafficlimitTodayNumberTxt = Utils.findRequiredViewAsType(source, R.id.calendar_trafficlimit_today_number_txt, "field 'mCalendarTrafficlimitTodayNumberTxt'", TextView.class);
    target.mCalendarTrafficlimitTodayStatusTxt = Utils.findRequiredViewAsType(source, R.id.calendar_trafficlimit_today_status_txt, "field 'mCalendarTrafficlimitTodayStatusTxt'", TextView.class);
    target.mCalendarTrafficlimitTomorrowTxt = Utils.findRequiredViewAsType(source, R.id.calendar_trafficlimit_tomorrow_txt, "field 'mCalendarTrafficlimitTomorrowTxt'", TextView.class);
    target.mCalendarTrafficlimitTomorrowNumberTxt = Utils.findRequiredViewAsType(source, R.id.calendar_trafficlimit_tomorrow_number_txt, "field 'mCalendarTrafficlimitTomorrowNumberTxt'", TextView.class);
    target.mCalendarTrafficlimitTomorrowStatusTxt = Utils.findRequiredViewAsType(source, R.id.calendar_trafficlimit_tomorrow_status_txt, "field 'mCalendarTrafficlimitTomorrowStatusTxt'", TextView.class);
    target.mCalendarCardLoadingView = Utils.findRequiredViewAsType(source, R.id.calendar_card_loading_view, "field 'mCalendarCardLoadingView'", LoadingView.class);
    view = Utils.findRequiredView(source, R.id.calendar_trafficlimit_today_parent, "field 'mCalendarTrafficlimitTodayParent' and method 'onViewClicked'");
    target.mCalendarTrafficlimitTodayParent = Utils.castView(view, R.id.calendar_trafficlimit_today_parent, "field 'mCalendarTrafficlimitTodayParent'", RelativeLayout.class);
    todayParentView = view;
    // Each listener receives both this binding and the target card.
    view.setOnClickListener(new CalendarTrafficLimitTodayClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.calendar_trafficlimit_tomorrow_parent, "field 'mCalendarTrafficlimitTomorrowParent' and method 'onViewClicked'");
    target.mCalendarTrafficlimitTomorrowParent = Utils.castView(view, R.id.calendar_trafficlimit_tomorrow_parent, "field 'mCalendarTrafficlimitTomorrowParent'", RelativeLayout.class);
    tomorrowParentView = view;
    view.setOnClickListener(new CalendarTrafficLimitTomorrowClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.calendar_trafficlimit_no_city, "field 'mCalendarTrafficlimitNoCity' and method 'onViewClicked'");
    target.mCalendarTrafficlimitNoCity = Utils.castView(view, R.id.calendar_trafficlimit_no_city, "field 'mCalendarTrafficlimitNoCity'", RelativeLayout.class);
    noCityView = view;
    view.setOnClickListener(new CalendarTrafficLimitNoCityClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.calendar_trafficLimit_setting_txt, "field 'mCalendarTrafficlimitSettingTxt' and method 'onViewClicked'");
    target.mCalendarTrafficlimitSettingTxt = Utils.castView(view, R.id.calendar_trafficLimit_setting_txt, "field 'mCalendarTrafficlimitSettingTxt'", TextView.class);
    settingTxtView = view;
    view.setOnClickListener(new CalendarTrafficLimitSettingClickListener(this, target));
    // The root ConstraintLayout is bound last and gets no listener.
    target.mCalendarTrafficlimitParent = Utils.findRequiredViewAsType(source, R.id.calendar_traffic_limit_parent, "field 'mCalendarTrafficlimitParent'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    CalendarTrafficLimitCard target = this.target;
    // A second unbind throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that an early return or repeat call sees the cleared state.
    this.target = null;

    target.mCalendarTrafficlimitTitleImg = null;
    target.mCalendarTrafficLimitTitleTv = null;
    target.mCalendarTrafficlimitTodayTxt = null;
    target.mCalendarTrafficlimitTodayNumberTxt = null;
    target.mCalendarTrafficlimitTodayStatusTxt = null;
    target.mCalendarTrafficlimitTomorrowTxt = null;
    target.mCalendarTrafficlimitTomorrowNumberTxt = null;
    target.mCalendarTrafficlimitTomorrowStatusTxt = null;
    target.mCalendarCardLoadingView = null;
    target.mCalendarTrafficlimitTodayParent = null;
    target.mCalendarTrafficlimitTomorrowParent = null;
    target.mCalendarTrafficlimitNoCity = null;
    target.mCalendarTrafficlimitSettingTxt = null;
    target.mCalendarTrafficlimitParent = null;

    // Setting the listener to null drops each view's reference to a listener that holds the card.
    todayParentView.setOnClickListener(null);
    todayParentView = null;
    tomorrowParentView.setOnClickListener(null);
    tomorrowParentView = null;
    noCityView.setOnClickListener(null);
    noCityView = null;
    settingTxtView.setOnClickListener(null);
    settingTxtView = null;
  }
}
