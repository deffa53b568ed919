/*
 * Links MainCardScrollview to its card container. The constructor finds main_card_layout in the
 * inflated view as a LinearLayout and assigns it to mMainCardLayout. unbind clears that field and
 * the target, and a second unbind throws IllegalStateException.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class MainCardScrollview_ViewBinding implements Unbinder {
  private MainCardScrollview target;

  public MainCardScrollview_ViewBinding(MainCardScrollview target, View source) {
    this.target = target;

    target.mMainCardLayout = Utils.findRequiredViewAsType(source, R.id.main_card_layout, "field 'mMainCardLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainCardScrollview target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainCardLayout = null;
  }
}
