/*
 * Wires a CalendarModeViewHolder to its item layout. The constructor looks up the mode_img view
 * and stores it in the holder's mModeImg, failing if that view is absent. unbind clears the field
 * again.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class CalendarModeAdapter$CalendarModeViewHolder_ViewBinding implements Unbinder {
  private CalendarModeAdapter.CalendarModeViewHolder target;

  public CalendarModeAdapter$CalendarModeViewHolder_ViewBinding(
      CalendarModeAdapter.CalendarModeViewHolder target, View source) {
    this.target = target;

    target.mModeImg = Utils.findRequiredViewAsType(source, R.id.mode_img, "field 'mModeImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    CalendarModeAdapter.CalendarModeViewHolder target = this.target;
    // Unbinding works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mModeImg = null;
  }
}
