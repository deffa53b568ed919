/*
 * Binds SettingActivity's views. The constructor looks up each required view in source, stores the
 * ones the activity keeps in its fields, and attaches one listener per clickable view, each built
 * from this binding and the target. unbind undoes all of it, and may be called only once.
 */
package cn.ralvitor.ecalendar.pad.module.system.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.padcalendar.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses null to detect a second call.
   */
  private SettingActivity target;

  /**
   * The views are kept here so that unbind can remove their listeners, including views the
   * activity has no field for.
   */
  private View buttonBackView;

  private View textLogoutView;

  private View systemSettingView;

  private View accountDataView;

  private View coverStoryView;

  private View timeManagerView;

  private View feedView;

  private View collectionView;

  private View aboutUsView;

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    View view;
    // If the view is missing, findRequiredView throws with this description in its message, which
    // names the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.button_back, "field 'mButtonBack' and method 'onViewClicked'");
    // castView checks that the view really is an ETIconButtonTextView and fails with the given
    // description when it is not.
    target.mButtonBack = Utils.castView(view, R.id.button_back, "field 'mButtonBack'", ETIconButtonTextView.class);
    buttonBackView = view;
    view.setOnClickListener(new SettingBackClickListener(this, target));
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_logout, "field 'mTextLogout' and method 'onViewClicked'");
    target.mTextLogout = Utils.castView(view, R.id.text_logout, "field 'mTextLogout'", TextView.class);
    textLogoutView = view;
    view.setOnClickListener(new SettingLogoutClickListener(this, target));
    target.mTextCollection = Utils.findRequiredViewAsType(source, R.id.text_collection, "field 'mTextCollection'", TextView.class);
    target.mLinearLayout01 = Utils.findRequiredViewAsType(source, R.id.LinearLayout01, "field 'mLinearLayout01'", LinearLayout.class);
    target.mLlLogout = Utils.findRequiredViewAsType(source, R.id.ll_logout, "field 'mLlLogout'", LinearLayout.class);
    // Views from here on only take clicks, so the activity gets no field for them and only this
    // binding holds them.
    view = Utils.findRequiredView(source, R.id.text_system_setting, "method 'onViewClicked'");
    systemSettingView = view;
    view.setOnClickListener(new SettingSystemSettingClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.text_settings_account_data, "method 'onViewClicked'");
    accountDataView = view;
    view.setOnClickListener(new SettingAccountDataClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_cover_story, "method 'onViewClicked'");
    coverStoryView = view;
    view.setOnClickListener(new SettingCoverStoryClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_time_manager, "method 'onViewClicked'");
    timeManagerView = view;
    view.setOnClickListener(new SettingUserCenterClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.layout_feed, "method 'onViewClicked'");
    feedView = view;
    view.setOnClickListener(new SettingFeedbackClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.fl_collection, "method 'onViewClicked'");
    collectionView = view;
    view.setOnClickListener(new SettingCollectionClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.text_about_us, "method 'onViewClicked'");
    aboutUsView = view;
    view.setOnClickListener(new SettingAboutUsClickListener(this, target));
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonBack = null;
    target.mTvTitle = null;
    target.mTextLogout = null;
    target.mTextCollection = null;
    target.mLinearLayout01 = null;
    target.mLlLogout = null;

    // Detaching the listeners stops the views from keeping this binding and the activity reachable
    // after unbind.
    buttonBackView.setOnClickListener(null);
    buttonBackView = null;
    textLogoutView.setOnClickListener(null);
    textLogoutView = null;
    systemSettingView.setOnClickListener(null);
    systemSettingView = null;
    accountDataView.setOnClickListener(null);
    accountDataView = null;
    coverStoryView.setOnClickListener(null);
    coverStoryView = null;
    timeManagerView.setOnClickListener(null);
    timeManagerView = null;
    feedView.setOnClickListener(null);
    feedView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
  }
}
