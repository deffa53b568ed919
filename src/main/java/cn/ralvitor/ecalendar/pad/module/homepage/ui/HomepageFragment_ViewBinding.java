/*
 * The constructor looks up each required view in source, casts it to its field type and writes it
 * into the HomepageFragment. Five of them also get a click listener built with this binding and
 * the target. Those five views are also kept in fields of the binding, because unbind must detach
 * their listeners after it has nulled the fragment's fields. unbind may run only once.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.CustomCircleView;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkCustomView;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

/**
 * Binds the toolbar, calendar frame and ad views of the home calendar page and its click targets.
 */
public class HomepageFragment_ViewBinding implements Unbinder {
  private HomepageFragment target;

  /**
   * Kept only so unbind can reach this view and detach its listener.
   */
  private View backTodayView;

  private View addTxtView;

  private View avatarLayoutView;

  private View avatarImgView;

  private View selectDateView;

  public HomepageFragment_ViewBinding(final HomepageFragment target, View source) {
    this.target = target;

    View view;
    target.mRlImg = Utils.findRequiredViewAsType(source, R.id.rl_img, "field 'mRlImg'", ETADLayout.class);
    // findRequiredView and then castView are used because the plain View is needed both for the
    // cast field and for the listener. The description names both the field and the method, so an
    // error for a missing id mentions both.
    view = Utils.findRequiredView(source, R.id.main_back_today_btn, "field 'mMainBackTodayBtn' and method 'onMainBackTodayBtnClicked'");
    target.mMainBackTodayBtn = Utils.castView(view, R.id.main_back_today_btn, "field 'mMainBackTodayBtn'", ETIconButtonTextView.class);
    backTodayView = view;
    view.setOnClickListener(new BackToTodayClickListener(this, target));
    target.mPointCCVImg = Utils.findRequiredViewAsType(source, R.id.ccv_point, "field 'mPointCCVImg'", CustomCircleView.class);
    target.mCalendarFrame = Utils.findRequiredViewAsType(source, R.id.calendar_frame, "field 'mCalendarFrame'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.add_txt, "field 'mAddTxt' and method 'onAddTxtClicked'");
    target.mAddTxt = Utils.castView(view, R.id.add_txt, "field 'mAddTxt'", ETIconButtonTextView.class);
    addTxtView = view;
    view.setOnClickListener(new AddTextClickListener(this, target));
    target.mDateTxt = Utils.findRequiredViewAsType(source, R.id.date_txt, "field 'mDateTxt'", TextView.class);
    target.mPointAdImg = Utils.findRequiredViewAsType(source, R.id.ccv_point_ad, "field 'mPointAdImg'", CustomCircleView.class);
    // The avatar layout and the avatar image below both name onAvatarImgCLick in their
    // descriptions, but each view gets its own listener instance.
    view = Utils.findRequiredView(source, R.id.avatar_img_rl, "field 'mAvatarImgRl' and method 'onAvatarImgCLick'");
    target.mAvatarImgRl = Utils.castView(view, R.id.avatar_img_rl, "field 'mAvatarImgRl'", ETADLayout.class);
    avatarLayoutView = view;
    view.setOnClickListener(new AvatarClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.user_avatar_img, "field 'mUserAvatarImg' and method 'onAvatarImgCLick'");
    target.mUserAvatarImg = Utils.castView(view, R.id.user_avatar_img, "field 'mUserAvatarImg'", ETNetworkImageView.class);
    avatarImgView = view;
    view.setOnClickListener(new AvatarImageClickListener(this, target));
    target.mBannerImg = Utils.findRequiredViewAsType(source, R.id.banner_img, "field 'mBannerImg'", ETNetworkCustomView.class);
    view = Utils.findRequiredView(source, R.id.select_date_layout, "field 'mSelectDateLayout' and method 'onSelectDateLayoutClicked'");
    target.mSelectDateLayout = Utils.castView(view, R.id.select_date_layout, "field 'mSelectDateLayout'", FrameLayout.class);
    selectDateView = view;
    view.setOnClickListener(new SelectDateClickListener(this, target));
    target.mToolBarLayout = Utils.findRequiredViewAsType(source, R.id.tool_bar_layout, "field 'mToolBarLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    HomepageFragment target = this.target;
    // A second unbind throws, since target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlImg = null;
    target.mMainBackTodayBtn = null;
    target.mPointCCVImg = null;
    target.mCalendarFrame = null;
    target.mAddTxt = null;
    target.mDateTxt = null;
    target.mPointAdImg = null;
    target.mAvatarImgRl = null;
    target.mUserAvatarImg = null;
    target.mBannerImg = null;
    target.mSelectDateLayout = null;
    target.mToolBarLayout = null;

    // These views are reachable only through the binding's own fields, because the fragment's
    // fields were nulled above. Removing each listener drops the view's reference to a listener
    // that holds this binding and the fragment.
    backTodayView.setOnClickListener(null);
    backTodayView = null;
    addTxtView.setOnClickListener(null);
    addTxtView = null;
    avatarLayoutView.setOnClickListener(null);
    avatarLayoutView = null;
    avatarImgView.setOnClickListener(null);
    avatarImgView = null;
    selectDateView.setOnClickListener(null);
    selectDateView = null;
  }
}
