/*
 * Connects MineHeaderView to its inflated layout: each view is looked up by id in the source, cast
 * to the field's type and stored in the target's package-visible fields. Nine of those views also
 * get a debouncing click listener that forwards to onViewClicked, and each is kept in a private
 * field so unbind can detach it. The constructor does every lookup when ButterKnife.bind is called
 * from initView. unbind reverses that work and may run only once.
 */
package cn.ralvitor.ecalendar.pad.tools.find.component.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.CustomCircleView;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.module.mine.component.widget.MineUgcNumLayout;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

public class MineHeaderView_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null here marks the bindings as already released.
   */
  private MineHeaderView target;

  /**
   * These nine fields are kept only so unbind can remove the click listener from each view that
   * has one.
   */
  private View viewUserAvatarLayout;

  private View viewUserLoginLayout;

  private View viewUserNameTxt;

  private View viewAddUgcLayout;

  private View viewMsgTxt;

  private View viewSettingTxt;

  private View viewSearchImg;

  private View viewVipLayout;

  private View viewHomepageEnterTxt;

  /**
   * Runs every lookup in one pass, so a missing required view stops binding with an exception
   * before later fields are set.
   */
  public MineHeaderView_ViewBinding(MineHeaderView target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, or only a listener.
    View view;
    // findRequiredViewAsType fails with an exception that names the quoted field when the id is
    // missing or has another type, so the layout and the fields must stay in step.
    target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.mine_header_parent_layout, "field 'mParentLayout'", LinearLayout.class);
    target.mUserAvatarImg = Utils.findRequiredViewAsType(source, R.id.mine_user_avatar_img, "field 'mUserAvatarImg'", ETNetworkImageView.class);
    target.mUserDefaultAvatarImg = Utils.findRequiredViewAsType(source, R.id.mine_user_avatar_default_img, "field 'mUserDefaultAvatarImg'", ETNetworkImageView.class);
    target.mSyncDataRed = Utils.findRequiredViewAsType(source, R.id.sync_data_red, "field 'mSyncDataRed'", ImageView.class);
    // Found once as a plain View and then cast separately, so the same instance both fills the
    // field and receives the listener.
    view = Utils.findRequiredView(source, R.id.mine_user_avatar_layout, "field 'mUserAvatarLayout' and method 'onViewClicked'");
    target.mUserAvatarLayout = Utils.castView(view, R.id.mine_user_avatar_layout, "field 'mUserAvatarLayout'", ETADLayout.class);
    viewUserAvatarLayout = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // opens one activity. Each listener forwards the tapped view so onViewClicked can switch on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_user_login_layout, "field 'mUserLoginLayout' and method 'onViewClicked'");
    target.mUserLoginLayout = Utils.castView(view, R.id.mine_user_login_layout, "field 'mUserLoginLayout'", LinearLayout.class);
    viewUserLoginLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_user_name_txt, "field 'mUserNameTxt' and method 'onViewClicked'");
    target.mUserNameTxt = Utils.castView(view, R.id.mine_user_name_txt, "field 'mUserNameTxt'", TextView.class);
    viewUserNameTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mMsgRedPointView = Utils.findRequiredViewAsType(source, R.id.mine_msg_red_point_view, "field 'mMsgRedPointView'", CustomCircleView.class);
    target.mMsgLayout = Utils.findRequiredViewAsType(source, R.id.mine_msg_layout, "field 'mMsgLayout'", ETADLayout.class);
    target.mTopUserLayout = Utils.findRequiredViewAsType(source, R.id.mine_top_user_layout, "field 'mTopUserLayout'", LinearLayout.class);
    target.mFucRecyclerView = Utils.findRequiredViewAsType(source, R.id.mine_fuc_recycler_view, "field 'mFucRecyclerView'", RecyclerView.class);
    // There is no type argument because the field is a plain View, so no cast check is made.
    target.mAvatarBgView = Utils.findRequiredView(source, R.id.mine_user_avatar_bg_view, "field 'mAvatarBgView'");
    target.mUserVipImg = Utils.findRequiredViewAsType(source, R.id.mine_user_vip_img, "field 'mUserVipImg'", ImageView.class);
    target.mVipOpenImg = Utils.findRequiredViewAsType(source, R.id.mine_vip_open_img, "field 'mVipOpenImg'", ImageView.class);
    target.mVipGuideTitleTxt = Utils.findRequiredViewAsType(source, R.id.mine_vip_guide_title_txt, "field 'mVipGuideTitleTxt'", TextView.class);
    target.mMineVipBgImg = Utils.findRequiredViewAsType(source, R.id.mine_vip_bg_img, "field 'mMineVipBgImg'", ImageView.class);
    target.mSettingRedPointView = Utils.findRequiredViewAsType(source, R.id.mine_setting_red_point_view, "field 'mSettingRedPointView'", CustomCircleView.class);
    target.mMineUgcNumLayout = Utils.findRequiredViewAsType(source, R.id.mine_ugc_num_layout, "field 'mMineUgcNumLayout'", MineUgcNumLayout.class);
    target.mRemindLineView = Utils.findRequiredView(source, R.id.mine_remind_line_view, "field 'mRemindLineView'");
    view = Utils.findRequiredView(source, R.id.mine_add_ugc_layout, "field 'mAddUgcLayout' and method 'onViewClicked'");
    target.mAddUgcLayout = Utils.castView(view, R.id.mine_add_ugc_layout, "field 'mAddUgcLayout'", LinearLayout.class);
    viewAddUgcLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mAddUgcImg = Utils.findRequiredViewAsType(source, R.id.mine_add_ugc_img, "field 'mAddUgcImg'", ImageView.class);
    target.mAddUgcTxt = Utils.findRequiredViewAsType(source, R.id.mine_add_ugc_txt, "field 'mAddUgcTxt'", TextView.class);
    // These views have no field; they are looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.mine_msg_txt, "method 'onViewClicked'");
    viewMsgTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_setting_txt, "method 'onViewClicked'");
    viewSettingTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_search_img, "method 'onViewClicked'");
    viewSearchImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_vip_layout, "method 'onViewClicked'");
    viewVipLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_homepage_enter_txt, "method 'onViewClicked'");
    viewHomepageEnterTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MineHeaderView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so later calls see the bindings as released.
    this.target = null;

    // Nulls every bound field of the target so it holds no views from the released layout.
    target.mParentLayout = null;
    target.mUserAvatarImg = null;
    target.mUserDefaultAvatarImg = null;
    target.mSyncDataRed = null;
    target.mUserAvatarLayout = null;
    target.mUserLoginLayout = null;
    target.mUserNameTxt = null;
    target.mMsgRedPointView = null;
    target.mMsgLayout = null;
    target.mTopUserLayout = null;
    target.mFucRecyclerView = null;
    target.mAvatarBgView = null;
    target.mUserVipImg = null;
    target.mVipOpenImg = null;
    target.mVipGuideTitleTxt = null;
    target.mMineVipBgImg = null;
    target.mSettingRedPointView = null;
    target.mMineUgcNumLayout = null;
    target.mRemindLineView = null;
    target.mAddUgcLayout = null;
    target.mAddUgcImg = null;
    target.mAddUgcTxt = null;

    // Listeners are detached before the references are dropped, so the views no longer reach back
    // to the target through onViewClicked.
    viewUserAvatarLayout.setOnClickListener(null);
    viewUserAvatarLayout = null;
    viewUserLoginLayout.setOnClickListener(null);
    viewUserLoginLayout = null;
    viewUserNameTxt.setOnClickListener(null);
    viewUserNameTxt = null;
    viewAddUgcLayout.setOnClickListener(null);
    viewAddUgcLayout = null;
    viewMsgTxt.setOnClickListener(null);
    viewMsgTxt = null;
    viewSettingTxt.setOnClickListener(null);
    viewSettingTxt = null;
    viewSearchImg.setOnClickListener(null);
    viewSearchImg = null;
    viewVipLayout.setOnClickListener(null);
    viewVipLayout = null;
    viewHomepageEnterTxt.setOnClickListener(null);
    viewHomepageEnterTxt = null;
  }
}
