/*
 * Finds the six buttons of the share layout by id and gives each one a debouncing listener that
 * forwards to CalendarShareDialog.onViewClicked. It keeps the views so unbind can detach them. The
 * constructor fails through Utils.findRequiredView if any id is missing from source. unbind may
 * run only once, and a second call throws.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class CalendarShareDialog_ViewBinding implements Unbinder {
  /**
   * Reset to null first in unbind, which marks the bindings as already cleared.
   */
  private CalendarShareDialog target;

  private View wxView;

  private View pyqView;

  private View qqView;

  private View sinaView;

  private View downView;

  private View cancelView;

  public CalendarShareDialog_ViewBinding(final CalendarShareDialog target, View source) {
    this.target = target;

    View view;
    // The description string is only used in the error raised when the view is absent.
    view = Utils.findRequiredView(source, R.id.wx_txt, "method 'onViewClicked'");
    wxView = view;
    view.setOnClickListener(new ShareWxClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.wx_pyq_txt, "method 'onViewClicked'");
    pyqView = view;
    view.setOnClickListener(new SharePyqClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.qq_txt, "method 'onViewClicked'");
    qqView = view;
    view.setOnClickListener(new ShareQqClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.sina_txt, "method 'onViewClicked'");
    sinaView = view;
    view.setOnClickListener(new ShareSinaClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.down_txt, "method 'onViewClicked'");
    downView = view;
    view.setOnClickListener(new ShareDownClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new ShareCancelClickListener(this, target));
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching each listener stops later taps from reaching the dialog once it is unbound.
    wxView.setOnClickListener(null);
    wxView = null;
    pyqView.setOnClickListener(null);
    pyqView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    sinaView.setOnClickListener(null);
    sinaView = null;
    downView.setOnClickListener(null);
    downView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
