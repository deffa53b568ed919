/*
 * Connects a NewHotModuleAdapter holder to its views: the constructor looks up the cover image and
 * name text by id in the given source view and stores them in the holder, and unbind clears both
 * fields. findRequiredViewAsType fails if an id is missing or its view has the wrong type, and
 * unbind throws on a second call.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.padcalendar.R;

public class NewHotModuleAdapter$HotModuleHolder_ViewBinding implements Unbinder {
  private NewHotModuleAdapter.HotModuleHolder target;

  public NewHotModuleAdapter$HotModuleHolder_ViewBinding(NewHotModuleAdapter.HotModuleHolder target,
      View source) {
    this.target = target;

    target.mHotModuleImg = Utils.findRequiredViewAsType(source, R.id.hot_module_img, "field 'mHotModuleImg'", ETNetworkImageView.class);
    target.mHotModuleTxt = Utils.findRequiredViewAsType(source, R.id.hot_module_txt, "field 'mHotModuleTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    NewHotModuleAdapter.HotModuleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHotModuleImg = null;
    target.mHotModuleTxt = null;
  }
}
