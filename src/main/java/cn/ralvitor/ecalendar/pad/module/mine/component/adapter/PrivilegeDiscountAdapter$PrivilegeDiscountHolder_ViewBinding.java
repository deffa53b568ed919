/*
 * Connects a PrivilegeDiscountAdapter.PrivilegeDiscountHolder to the icon, name, price and
 * original price views of its item layout. The constructor looks up each view by id as the field's
 * declared type and throws, naming the field, when a view is missing or has another type. unbind
 * nulls the target first and then every field, so a second call finds a null target and throws
 * IllegalStateException.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class PrivilegeDiscountAdapter$PrivilegeDiscountHolder_ViewBinding implements Unbinder {
  private PrivilegeDiscountAdapter.PrivilegeDiscountHolder target;

  public PrivilegeDiscountAdapter$PrivilegeDiscountHolder_ViewBinding(
      PrivilegeDiscountAdapter.PrivilegeDiscountHolder holder, View source) {
    this.target = holder;
    holder.mPrivilegeImg = Utils.findRequiredViewAsType(source, R.id.privilege_img, "field 'mPrivilegeImg'", ImageView.class);
    holder.mPrivilegeTxt = Utils.findRequiredViewAsType(source, R.id.privilege_txt, "field 'mPrivilegeTxt'", TextView.class);
    holder.mPrivilegePriceTxt = Utils.findRequiredViewAsType(source, R.id.privilege_price_txt, "field 'mPrivilegePriceTxt'", TextView.class);
    holder.mPrivilegeOriginPriceTxt = Utils.findRequiredViewAsType(source, R.id.privilege_origin_price_txt, "field 'mPrivilegeOriginPriceTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    PrivilegeDiscountAdapter.PrivilegeDiscountHolder holder = this.target;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    holder.mPrivilegeImg = null;
    holder.mPrivilegeTxt = null;
    holder.mPrivilegePriceTxt = null;
    holder.mPrivilegeOriginPriceTxt = null;
  }
}
