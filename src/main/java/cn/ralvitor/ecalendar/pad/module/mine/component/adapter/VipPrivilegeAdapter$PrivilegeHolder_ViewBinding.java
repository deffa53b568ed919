/*
 * Connects the icon and title fields of a VipPrivilegeAdapter.PrivilegeHolder to views in its item
 * layout, and clears them on unbind. Each view must exist with the expected type or the lookup
 * throws, and unbind may run only once.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class VipPrivilegeAdapter$PrivilegeHolder_ViewBinding implements Unbinder {
  private VipPrivilegeAdapter.PrivilegeHolder target;

  public VipPrivilegeAdapter$PrivilegeHolder_ViewBinding(VipPrivilegeAdapter.PrivilegeHolder target,
      View source) {
    this.target = target;

    target.mPrivilegeImg = Utils.findRequiredViewAsType(source, R.id.privilege_img, "field 'mPrivilegeImg'", ImageView.class);
    target.mPrivilegeTxt = Utils.findRequiredViewAsType(source, R.id.privilege_txt, "field 'mPrivilegeTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    VipPrivilegeAdapter.PrivilegeHolder target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrivilegeImg = null;
    target.mPrivilegeTxt = null;
  }
}
