/*
 * Connects SelectCityDialog to its layout. It stores the wheel and the two colored labels in the
 * dialog's fields, and gives the cancel and ok views debouncing listeners that forward to
 * onViewClicked. unbind nulls those fields, detaches the listeners, and may run only once.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.tools.wheel.WheelView;
import cn.ralvitor.padcalendar.R;

public class SelectCityDialog_ViewBinding implements Unbinder {
  private SelectCityDialog target;

  private View cancelView;

  private View okView;

  public SelectCityDialog_ViewBinding(final SelectCityDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view is not of the given type.
    target.mWvSnooze = Utils.findRequiredViewAsType(source, R.id.wv_snooze, "field 'mWvSnooze'", WheelView.class);
    target.mDialogIconClose = Utils.findRequiredViewAsType(source, R.id.dialog_icon_close, "field 'mDialogIconClose'", TextView.class);
    target.mDialogIconSure = Utils.findRequiredViewAsType(source, R.id.dialog_icon_sure, "field 'mDialogIconSure'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_select_city_cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new SelectCityCancelClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.dialog_select_city_ok, "method 'onViewClicked'");
    okView = view;
    view.setOnClickListener(new SelectCityOkClickListener(this, target));
  }

  @Override
  public void unbind() {
    // Held in a local so the dialog's fields can still be cleared after this.target is reset as
    // the cleared marker.
    SelectCityDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWvSnooze = null;
    target.mDialogIconClose = null;
    target.mDialogIconSure = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
