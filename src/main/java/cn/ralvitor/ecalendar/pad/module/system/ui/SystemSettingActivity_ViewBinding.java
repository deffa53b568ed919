/*
 * Connects SystemSettingActivity to its layout. The constructor looks up each required view in
 * source, stores six of them in the activity's fields, and attaches a debouncing listener to each
 * clickable view; every listener forwards to onViewClicked. unbind reverses this by clearing the
 * activity's fields and detaching every listener, and it may run only once.
 */
package cn.ralvitor.ecalendar.pad.module.system.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

public class SystemSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value is how a second unbind is detected.
   */
  private SystemSettingActivity target;

  /**
   * Each clickable view is kept here, including those without an activity field, so unbind can
   * detach its listener.
   */
  private View buttonBackView;
  private View checkUpdateView;
  private View themeView;
  private View statusbarView;
  private View calendarView;
  private View ringView;
  private View weatherView;
  private View clearCacheView;
  private View privateView;

  public SystemSettingActivity_ViewBinding(SystemSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming the field and method when the id is
    // missing from source. A layout without any of these views therefore fails at binding time,
    // not at first click.
    view = Utils.findRequiredView(source, R.id.button_back, "field 'mButtonBack' and method 'onViewClicked'");
    // castView checks that the found view is an ETIconButtonTextView and throws if it is another
    // type.
    target.mButtonBack = Utils.castView(view, R.id.button_back, "field 'mButtonBack'", ETIconButtonTextView.class);
    buttonBackView = view;
    // Each listener gets this binding and the target. All of them end in target.onViewClicked,
    // which dispatches by view id.
    view.setOnClickListener(new SystemSettingBackClickListener(this, target));
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLinearLayout01 = Utils.findRequiredViewAsType(source, R.id.LinearLayout01, "field 'mLinearLayout01'", LinearLayout.class);
    target.mTvMoreIsnewversionCode = Utils.findRequiredViewAsType(source, R.id.tv_more_isnewversion_code, "field 'mTvMoreIsnewversionCode'", TextView.class);
    target.mSystemCheckUpdateMoreView = Utils.findRequiredViewAsType(source, R.id.system_check_update_more_view, "field 'mSystemCheckUpdateMoreView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.et_checkUpdate, "field 'mEtCheckUpdate' and method 'onViewClicked'");
    target.mEtCheckUpdate = Utils.castView(view, R.id.et_checkUpdate, "field 'mEtCheckUpdate'", ETADLayout.class);
    checkUpdateView = view;
    view.setOnClickListener(new SystemSettingCheckUpdateClickListener(this, target));
    // From here on the views have no activity field. They are kept only so their listeners can be
    // removed.
    view = Utils.findRequiredView(source, R.id.text_setting_theme, "method 'onViewClicked'");
    themeView = view;
    view.setOnClickListener(new SystemSettingThemeClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.text_setting_statusbar, "method 'onViewClicked'");
    statusbarView = view;
    view.setOnClickListener(new SystemSettingStatusbarClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.text_settings_calendar, "method 'onViewClicked'");
    calendarView = view;
    view.setOnClickListener(new SystemSettingCalendarClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.text_settings_ring, "method 'onViewClicked'");
    ringView = view;
    view.setOnClickListener(new SystemSettingRingClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.text_settings_weather, "method 'onViewClicked'");
    weatherView = view;
    view.setOnClickListener(new SystemSettingWeatherClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.linearLayout_settings_clear_cache, "method 'onViewClicked'");
    clearCacheView = view;
    view.setOnClickListener(new SystemSettingClearCacheClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_private, "method 'onViewClicked'");
    privateView = view;
    view.setOnClickListener(new SystemSettingPrivacyClickListener(this, target));
  }

  @Override
  public void unbind() {
    SystemSettingActivity target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the null check above catches any repeat call.
    this.target = null;

    // Nulling these fields drops the activity's references to views from the bound layout.
    target.mButtonBack = null;
    target.mTvTitle = null;
    target.mLinearLayout01 = null;
    target.mTvMoreIsnewversionCode = null;
    target.mSystemCheckUpdateMoreView = null;
    target.mEtCheckUpdate = null;

    // Removing each listener cuts the view's link to a listener object that holds the activity.
    buttonBackView.setOnClickListener(null);
    buttonBackView = null;
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
    themeView.setOnClickListener(null);
    themeView = null;
    statusbarView.setOnClickListener(null);
    statusbarView = null;
    calendarView.setOnClickListener(null);
    calendarView = null;
    ringView.setOnClickListener(null);
    ringView = null;
    weatherView.setOnClickListener(null);
    weatherView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    privateView.setOnClickListener(null);
    privateView = null;
  }
}
