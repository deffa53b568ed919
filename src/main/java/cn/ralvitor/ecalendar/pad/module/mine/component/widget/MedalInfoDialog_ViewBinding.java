/*
 * Connects MedalInfoDialog's title, image and description fields and its close button to views in
 * the inflated dialog layout. The constructor runs from ButterKnife.bind in the dialog's
 * constructor. unbind clears the fields and detaches the click listener, and may run only once.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class MedalInfoDialog_ViewBinding implements Unbinder {
  private MedalInfoDialog target;

  private View closeButton;

  public MedalInfoDialog_ViewBinding(MedalInfoDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgMedal = Utils.findRequiredViewAsType(source, R.id.img_medal, "field 'imgMedal'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    closeButton = Utils.findRequiredView(source, R.id.tv_i_konw, "method 'onViewClicked'");
    // Clicks on the tv_i_konw view are handled by MedalInfoClickListener, which is built with both
    // this binding and the dialog.
    closeButton.setOnClickListener(new MedalInfoClickListener(this, target));
  }

  @Override
  public void unbind() {
    MedalInfoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imgMedal = null;
    target.tvDesc = null;

    // Removing the listener before dropping closeButton stops later clicks from reaching the
    // dialog.
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
