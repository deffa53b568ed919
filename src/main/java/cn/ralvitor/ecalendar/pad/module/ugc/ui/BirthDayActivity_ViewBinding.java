/*
 * Fills BirthDayActivity's view fields from its layout. The constructor looks up eleven views by
 * id and casts every one except the divider to its field's type. unbind sets the same eleven
 * fields back to null. No click listeners are installed here.
 */
package cn.ralvitor.ecalendar.pad.module.ugc.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.view.pulltozoomview.PullToZoomScrollViewEx;
import cn.ralvitor.padcalendar.R;

public class BirthDayActivity_ViewBinding implements Unbinder {
  private BirthDayActivity target;

  public BirthDayActivity_ViewBinding(BirthDayActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view is not of the given class, so
    // the layout must supply every view with a matching type.
    target.mToZoomScrollViewEx = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'mToZoomScrollViewEx'", PullToZoomScrollViewEx.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_parent, "field 'mFrameLayout'", FrameLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, android.support.v4.R.id.title, "field 'mTitle'", TextView.class);
    target.mBtnMore = Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'mBtnMore'", ETIconButtonTextView.class);
    target.mBtnEdit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'mBtnEdit'", ETIconButtonTextView.class);
    target.mBtnback = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnback'", ETIconButtonTextView.class);
    target.mRlNav = Utils.findRequiredViewAsType(source, R.id.rl_nav, "field 'mRlNav'", RelativeLayout.class);
    target.mUgcRecoveryDeleteParent = Utils.findRequiredViewAsType(source, R.id.ugc_recovery_delete_parent, "field 'mUgcRecoveryDeleteParent'", LinearLayout.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    target.mTvRecovery = Utils.findRequiredViewAsType(source, R.id.tv_recovery, "field 'mTvRecovery'", TextView.class);
    // The divider is bound as a plain View, so any view type satisfies this lookup.
    target.mViewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mViewDivider'");
  }

  /**
   * Nulling target first turns a second call into an IllegalStateException, and the same eleven
   * fields are then cleared.
   */
  @Override
  public void unbind() {
    BirthDayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToZoomScrollViewEx = null;
    target.mFrameLayout = null;
    target.mTitle = null;
    target.mBtnMore = null;
    target.mBtnEdit = null;
    target.mBtnback = null;
    target.mRlNav = null;
    target.mUgcRecoveryDeleteParent = null;
    target.mTvDelete = null;
    target.mTvRecovery = null;
    target.mViewDivider = null;
  }
}
