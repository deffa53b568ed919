/*
 * Binds the three CommonToastDialog text fields to views looked up by id in a source view, and
 * clears them again on unbind. The constructor does the binding, and the stored target reference
 * records whether the bindings are still active.
 */
package cn.ralvitor.ecalendar.pad.common.component.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class CommonToastDialog_ViewBinding implements Unbinder {
  private CommonToastDialog target;

  public CommonToastDialog_ViewBinding(CommonToastDialog target, View source) {
    this.target = target;

    // Required lookups throw if an id is missing or the view is not a TextView, so the source view
    // must contain all three ids.
    target.mNormalTitle = Utils.findRequiredViewAsType(source, R.id.normal_title, "field 'mNormalTitle'", TextView.class);
    target.mCommonToastTxt = Utils.findRequiredViewAsType(source, R.id.common_toast_txt, "field 'mCommonToastTxt'", TextView.class);
    target.mCommonOkTxt = Utils.findRequiredViewAsType(source, R.id.common_ok_txt, "field 'mCommonOkTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonToastDialog target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNormalTitle = null;
    target.mCommonToastTxt = null;
    target.mCommonOkTxt = null;
  }
}
