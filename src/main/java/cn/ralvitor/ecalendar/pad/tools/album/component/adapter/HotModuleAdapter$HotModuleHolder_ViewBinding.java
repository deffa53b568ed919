/*
 * Wires the two views of a HotModuleAdapter holder: the constructor finds the cover image and name
 * text by id in the item view and writes them into the holder's fields, and unbind nulls them
 * again. The binding keeps the holder until unbind, and a second unbind call throws because target
 * is already null.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.padcalendar.R;

public class HotModuleAdapter$HotModuleHolder_ViewBinding implements Unbinder {
  private HotModuleAdapter.HotModuleHolder target;

  public HotModuleAdapter$HotModuleHolder_ViewBinding(HotModuleAdapter.HotModuleHolder target,
      View source) {
    this.target = target;

    target.mHotModuleImg = Utils.findRequiredViewAsType(source, R.id.hot_module_img, "field 'mHotModuleImg'", ETNetworkImageView.class);
    target.mHotModuleTxt = Utils.findRequiredViewAsType(source, R.id.hot_module_txt, "field 'mHotModuleTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    HotModuleAdapter.HotModuleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHotModuleImg = null;
    target.mHotModuleTxt = null;
  }
}
