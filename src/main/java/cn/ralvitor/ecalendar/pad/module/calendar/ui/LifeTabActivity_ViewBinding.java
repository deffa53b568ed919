/*
 * Fills four view fields of LifeTabActivity from the inflated layout and hooks the back image to a
 * LifeTabClickListener. unbind nulls those fields and detaches the listener, and it throws
 * IllegalStateException if the bindings were already cleared.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class LifeTabActivity_ViewBinding implements Unbinder {
  private LifeTabActivity target;

  private View backView;

  public LifeTabActivity_ViewBinding(LifeTabActivity target, View source) {
    this.target = target;

    View view;
    target.mLifeContent = Utils.findRequiredViewAsType(source, R.id.life_content, "field 'mLifeContent'", FrameLayout.class);
    target.mGlTitleTxt = Utils.findRequiredViewAsType(source, R.id.gl_title_txt, "field 'mGlTitleTxt'", TextView.class);
    target.mNlTitleTxt = Utils.findRequiredViewAsType(source, R.id.nl_title_txt, "field 'mNlTitleTxt'", TextView.class);
    target.mLifeTabLayout = Utils.findRequiredViewAsType(source, R.id.life_tab_layout, "field 'mLifeTabLayout'", LinearLayout.class);
    // The back image is looked up only for its click listener and is kept in backView so unbind
    // can remove that listener.
    view = Utils.findRequiredView(source, R.id.tool_bar_back_img, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new LifeTabClickListener(this, target));
  }

  @Override
  public void unbind() {
    LifeTabActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLifeContent = null;
    target.mGlTitleTxt = null;
    target.mNlTitleTxt = null;
    target.mLifeTabLayout = null;

    // Removing the listener drops its reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
