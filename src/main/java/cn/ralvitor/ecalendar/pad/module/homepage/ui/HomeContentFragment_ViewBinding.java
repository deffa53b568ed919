/*
 * Sets HomeContentFragment's mContainerLayout to the almanac_layout view, which must exist and be
 * a LinearLayout. unbind nulls that field and throws if called a second time.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class HomeContentFragment_ViewBinding implements Unbinder {
  private HomeContentFragment target;

  public HomeContentFragment_ViewBinding(HomeContentFragment target, View source) {
    this.target = target;

    target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.almanac_layout, "field 'mContainerLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerLayout = null;
  }
}
