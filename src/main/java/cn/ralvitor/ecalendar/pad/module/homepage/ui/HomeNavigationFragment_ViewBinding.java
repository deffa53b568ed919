/*
 * Wires HomeNavigationFragment to its inflated layout. Each required view is found by id and cast
 * to its field's type. Click listeners built from this binding and the fragment go on the logout,
 * account, login, about and three remind views, and each description string names the fragment
 * method meant for that click. The views carrying listeners are kept so unbind can detach them.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.padcalendar.R;

public class HomeNavigationFragment_ViewBinding implements Unbinder {
  private HomeNavigationFragment target;

  /**
   * These seven views are kept so unbind can remove their listeners. The first two are also
   * fragment fields; the other five exist only for clicks.
   */
  private View logoutBtnView;

  private View logoutAccountView;

  private View loginSyncView;

  private View aboutUsView;

  private View remindNoteView;

  private View remindTaskView;

  private View remindFestivalView;

  /**
   * Every lookup is required: ButterKnife's Utils throws when an id is missing from source,
   * quoting the description string.
   */
  public HomeNavigationFragment_ViewBinding(final HomeNavigationFragment target, View source) {
    this.target = target;

    View view;
    target.mUserAvatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'mUserAvatarImg'", ETNetworkImageView.class);
    target.mUserNameTxt = Utils.findRequiredViewAsType(source, R.id.userNameTxt, "field 'mUserNameTxt'", TextView.class);
    target.mSyncTipsTxt = Utils.findRequiredViewAsType(source, R.id.syncTipsTxt, "field 'mSyncTipsTxt'", TextView.class);
    target.mNoteNumTxt = Utils.findRequiredViewAsType(source, R.id.note_num_txt, "field 'mNoteNumTxt'", TextView.class);
    target.mTaskNumTxt = Utils.findRequiredViewAsType(source, R.id.task_num_txt, "field 'mTaskNumTxt'", TextView.class);
    target.mFestivalNumTxt = Utils.findRequiredViewAsType(source, R.id.festival_num_txt, "field 'mFestivalNumTxt'", TextView.class);
    // One lookup serves both the field and the click handler; castView checks that the same view
    // is a TextView.
    view = Utils.findRequiredView(source, R.id.logout_btn, "field 'mLogoutBtn' and method 'onLogoutBtnClick'");
    target.mLogoutBtn = Utils.castView(view, R.id.logout_btn, "field 'mLogoutBtn'", TextView.class);
    logoutBtnView = view;
    view.setOnClickListener(new LogoutClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.settings_logout_account_txt, "field 'mLogoutTxt' and method 'onLogoutAccountClick'");
    target.mLogoutTxt = Utils.castView(view, R.id.settings_logout_account_txt, "field 'mLogoutTxt'", TextView.class);
    logoutAccountView = view;
    view.setOnClickListener(new LogoutAccountClickListener(this, target));
    target.mContainLayout = Utils.findRequiredViewAsType(source, R.id.contain_layout, "field 'mContainLayout'", ScrollView.class);
    loginSyncView = Utils.findRequiredView(source, R.id.login_sync_layout, "method 'onLoginSyncClicked'");
    loginSyncView.setOnClickListener(new LoginSyncClickListener(this, target));
    aboutUsView = Utils.findRequiredView(source, R.id.text_about_us, "method 'onAboutUsClick'");
    aboutUsView.setOnClickListener(new AboutUsClickListener(this, target));
    remindNoteView = Utils.findRequiredView(source, R.id.remind_note_layout, "method 'onRemindNoteLayoutClicked'");
    remindNoteView.setOnClickListener(new RemindNoteClickListener(this, target));
    remindTaskView = Utils.findRequiredView(source, R.id.remind_task_layout, "method 'onRemindTaskLayoutClicked'");
    remindTaskView.setOnClickListener(new RemindTaskClickListener(this, target));
    remindFestivalView = Utils.findRequiredView(source, R.id.remind_festival_layout, "method 'onRemindFestivalLayoutClicked'");
    remindFestivalView.setOnClickListener(new RemindFestivalClickListener(this, target));
  }

  @Override
  public void unbind() {
    // A second call throws; target is nulled first so any later call sees the cleared state.
    HomeNavigationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserAvatarImg = null;
    target.mUserNameTxt = null;
    target.mSyncTipsTxt = null;
    target.mNoteNumTxt = null;
    target.mTaskNumTxt = null;
    target.mFestivalNumTxt = null;
    target.mLogoutBtn = null;
    target.mLogoutTxt = null;
    target.mContainLayout = null;

    // Removing the listeners drops the references they hold to this binding and the fragment
    // before the stored views are cleared.
    logoutBtnView.setOnClickListener(null);
    logoutBtnView = null;
    logoutAccountView.setOnClickListener(null);
    logoutAccountView = null;
    loginSyncView.setOnClickListener(null);
    loginSyncView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    remindNoteView.setOnClickListener(null);
    remindNoteView = null;
    remindTaskView.setOnClickListener(null);
    remindTaskView = null;
    remindFestivalView.setOnClickListener(null);
    remindFestivalView = null;
  }
}
