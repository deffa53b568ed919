/*
 * Binds UgcDataRecoveryActivity's refresh list and parent layout fields, and routes clicks on the
 * back view to onViewClicked through BackClickListener. unbind clears both fields, detaches the
 * click listener, and throws if it is called a second time.
 */
package cn.ralvitor.ecalendar.pad.module.ugc.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.padcalendar.R;

public class UgcDataRecoveryActivity_ViewBinding implements Unbinder {
  private UgcDataRecoveryActivity target;

  private View backView;

  public UgcDataRecoveryActivity_ViewBinding(final UgcDataRecoveryActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes binding throw, so the activity's layout must
    // hold all three ids.
    target.mUcgRefreshView = Utils.findRequiredViewAsType(source, R.id.ucg_refresh_view, "field 'mUcgRefreshView'", WeRefreshRecyclerView.class);
    target.mUgcLlParent = Utils.findRequiredViewAsType(source, R.id.ucg_ll_parent, "field 'mUgcLlParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ugc_bnt_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new BackClickListener(this, target));
  }

  /**
   * Nulling target first makes a repeated unbind fail rather than touch the released back view.
   */
  @Override
  public void unbind() {
    UgcDataRecoveryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUcgRefreshView = null;
    target.mUgcLlParent = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
