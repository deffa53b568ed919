/*
 * Wires PerHomepageActivity to its layout for ButterKnife. The constructor finds each view in the
 * given root by id, casts it and stores it in the activity's field. The pager gets a page-change
 * listener, and five views get click listeners that forward to the activity's onPageChanged and
 * onViewClicked. The views that carry listeners are also kept here, so unbind can null the
 * activity's fields and then detach every listener it attached.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.pad.module.mine.component.widget.MedalView;
import cn.ralvitor.padcalendar.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PerHomepageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which is how a second unbind is detected.
   */
  private PerHomepageActivity target;

  /**
   * This and the other kept views exist only so unbind can remove the listeners attached to them.
   */
  private View viewPagerView;

  private ViewPager.OnPageChangeListener viewPagerPageChangeListener;

  private View backImgView;

  private View avatarImgView;

  private View moreImgView;

  private View followStatusLayoutView;

  private View privateMessageView;

  /**
   * source is the root view to search; ButterKnife's required lookups throw with the quoted field
   * description when a view is missing or has the wrong type.
   */
  public PerHomepageActivity_ViewBinding(PerHomepageActivity target, View source) {
    this.target = target;

    target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.homepage_appbar_layout, "field 'mAppbarLayout'", AppBarLayout.class);
    target.mUserInfoLayout = Utils.findRequiredViewAsType(source, R.id.homepage_info_layout, "field 'mUserInfoLayout'", ConstraintLayout.class);
    View view;
    // The view is fetched once, then cast for the field, because the same instance must also
    // receive the listener.
    view = Utils.findRequiredView(source, R.id.homepage_view_pager, "field 'mViewPager' and method 'onPageChanged'");
    target.mViewPager = Utils.castView(view, R.id.homepage_view_pager, "field 'mViewPager'", ViewPager.class);
    viewPagerView = view;
    // Forwards page changes to the activity's onPageChanged.
    viewPagerPageChangeListener = new PerHomepagePageChangeListener(this, target);
    ((ViewPager) view).addOnPageChangeListener(viewPagerPageChangeListener);
    target.mTopBarLayout = Utils.findRequiredViewAsType(source, R.id.homepage_top_bar_layout, "field 'mTopBarLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.homepage_back_img, "field 'mBackImg' and method 'onViewClicked'");
    target.mBackImg = Utils.castView(view, R.id.homepage_back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    // Each clickable view gets its own PerHomepageClickListener, and each forwards to
    // onViewClicked, which tells the views apart by id.
    view.setOnClickListener(new PerHomepageClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.homepage_more_img, "field 'mMoreImg' and method 'onViewClicked'");
    target.mMoreImg = Utils.castView(view, R.id.homepage_more_img, "field 'mMoreImg'", ImageView.class);
    moreImgView = view;
    view.setOnClickListener(new PerHomepageClickListener(this, target));
    target.mTopTitleTxt = Utils.findRequiredViewAsType(source, R.id.homepage_top_title_txt, "field 'mTopTitleTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.homepage_avatar_img, "field 'mAvatarImg' and method 'onViewClicked'");
    target.mAvatarImg = Utils.castView(view, R.id.homepage_avatar_img, "field 'mAvatarImg'", RoundedImageView.class);
    avatarImgView = view;
    view.setOnClickListener(new PerHomepageClickListener(this, target));
    target.mNickTxt = Utils.findRequiredViewAsType(source, R.id.homepage_nick_txt, "field 'mNickTxt'", TextView.class);
    target.mMedalView = Utils.findRequiredViewAsType(source, R.id.homepage_medal_view, "field 'mMedalView'", MedalView.class);
    target.mLocationTxt = Utils.findRequiredViewAsType(source, R.id.homepage_location_txt, "field 'mLocationTxt'", TextView.class);
    target.mPraiseNumTxt = Utils.findRequiredViewAsType(source, R.id.homepage_praise_num_txt, "field 'mPraiseNumTxt'", TextView.class);
    target.mJoinDaysTxt = Utils.findRequiredViewAsType(source, R.id.homepage_join_days_txt, "field 'mJoinDaysTxt'", TextView.class);
    target.mFollowStatusImg = Utils.findRequiredViewAsType(source, R.id.homepage_follow_status_img, "field 'mFollowStatusImg'", ImageView.class);
    target.mFollowStatusTxt = Utils.findRequiredViewAsType(source, R.id.homepage_follow_status_txt, "field 'mFollowStatusTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.homepage_follow_status_layout, "field 'mFollowStatusLayout' and method 'onViewClicked'");
    target.mFollowStatusLayout = Utils.castView(view, R.id.homepage_follow_status_layout, "field 'mFollowStatusLayout'", LinearLayout.class);
    followStatusLayoutView = view;
    view.setOnClickListener(new PerHomepageClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.homepage_private_message, "field 'mHomePagePrivateMessage' and method 'onViewClicked'");
    target.mHomePagePrivateMessage = Utils.castView(view, R.id.homepage_private_message, "field 'mHomePagePrivateMessage'", LinearLayout.class);
    privateMessageView = view;
    view.setOnClickListener(new PerHomepageClickListener(this, target));
    target.mTabView = Utils.findRequiredViewAsType(source, R.id.homepage_tab_view, "field 'mTabView'", MagicIndicator.class);
    target.mHomeGenderImg = Utils.findRequiredViewAsType(source, R.id.home_gender_img, "field 'mHomeGenderImg'", ImageView.class);
    target.mUserVipImg = Utils.findRequiredViewAsType(source, R.id.homepage_vip_img, "field 'mUserVipImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    PerHomepageActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppbarLayout = null;
    target.mUserInfoLayout = null;
    target.mViewPager = null;
    target.mTopBarLayout = null;
    target.mBackImg = null;
    target.mMoreImg = null;
    target.mTopTitleTxt = null;
    target.mAvatarImg = null;
    target.mNickTxt = null;
    target.mMedalView = null;
    target.mLocationTxt = null;
    target.mPraiseNumTxt = null;
    target.mJoinDaysTxt = null;
    target.mFollowStatusImg = null;
    target.mFollowStatusTxt = null;
    target.mFollowStatusLayout = null;
    target.mHomePagePrivateMessage = null;
    target.mTabView = null;
    target.mHomeGenderImg = null;
    target.mUserVipImg = null;

    ((ViewPager) viewPagerView).removeOnPageChangeListener(viewPagerPageChangeListener);
    viewPagerPageChangeListener = null;
    viewPagerView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
    moreImgView.setOnClickListener(null);
    moreImgView = null;
    avatarImgView.setOnClickListener(null);
    avatarImgView = null;
    followStatusLayoutView.setOnClickListener(null);
    followStatusLayoutView = null;
    privateMessageView.setOnClickListener(null);
    privateMessageView = null;
  }
}
