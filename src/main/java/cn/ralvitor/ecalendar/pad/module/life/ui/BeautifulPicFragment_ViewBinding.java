/*
 * Binds and releases four view fields of BeautifulPicFragment. The constructor looks each one up
 * by id under the given root view and stores it in the fragment, and unbind() nulls them again so
 * the fragment no longer holds the views.
 */
package cn.ralvitor.ecalendar.pad.module.life.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.module.life.component.widget.MainBgViewContainer;
import cn.ralvitor.padcalendar.R;

public class BeautifulPicFragment_ViewBinding implements Unbinder {
  private BeautifulPicFragment target;

  public BeautifulPicFragment_ViewBinding(BeautifulPicFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the layout, so a layout change
    // fails here at bind time rather than later.
    target.mViewFlipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'mViewFlipper'", ViewFlipper.class);
    target.mBackTxt = Utils.findRequiredViewAsType(source, R.id.back_txt, "field 'mBackTxt'", TextView.class);
    target.mMainBgView = Utils.findRequiredViewAsType(source, R.id.main_bg_view, "field 'mMainBgView'", MainBgViewContainer.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BeautifulPicFragment target = this.target;
    // A second unbind() call throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewFlipper = null;
    target.mBackTxt = null;
    target.mMainBgView = null;
    target.mEmptyLayout = null;
  }
}
