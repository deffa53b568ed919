/*
 * Created by ButterKnife.bind for UgcDataOperateDialog. The constructor looks up the three option
 * views in the inflated layout, stores the recovery view in mUgcDataRecoveryTv, and installs one
 * click listener per view, each calling the dialog's onViewClicked. unbind detaches those
 * listeners and clears the field, and it may run only once.
 */
package cn.ralvitor.ecalendar.pad.module.ugc.compent.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class UgcDataOperateDialog_ViewBinding implements Unbinder {
  private UgcDataOperateDialog target;

  private View recoveryView;

  private View deleteView;

  private View cancelView;

  /**
   * findRequiredView throws, naming the field or method, when an id is missing, so the dialog
   * layout must contain all three ids.
   */
  public UgcDataOperateDialog_ViewBinding(final UgcDataOperateDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ugc_data_recovery_tv, "field 'mUgcDataRecoveryTv' and method 'onViewClicked'");
    target.mUgcDataRecoveryTv = Utils.castView(view, R.id.ugc_data_recovery_tv, "field 'mUgcDataRecoveryTv'", TextView.class);
    recoveryView = view;
    view.setOnClickListener(new RecoveryClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ugc_data_delete_tv, "method 'onViewClicked'");
    deleteView = view;
    view.setOnClickListener(new DeleteClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ucg_cancel_tv, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new CancelClickListener(this, target));
  }

  /**
   * Clearing target first makes a second call throw instead of touching views that were already
   * released.
   */
  @Override
  public void unbind() {
    UgcDataOperateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUgcDataRecoveryTv = null;

    recoveryView.setOnClickListener(null);
    recoveryView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
