/*
 * Connects a MineVipAdapter.MineAdHolder to the ad layout, icon and title views of its item
 * layout. The constructor fetches each view by id as its exact type and throws if one is missing
 * or has another type. unbind nulls the fields again, and a second call throws because target is
 * already null.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

public class MineVipAdapter$MineAdHolder_ViewBinding implements Unbinder {
  private MineVipAdapter.MineAdHolder target;

  public MineVipAdapter$MineAdHolder_ViewBinding(MineVipAdapter.MineAdHolder holder, View source) {
    this.target = holder;
    holder.mFucAdLayout = Utils.findRequiredViewAsType(source, R.id.fuc_ad_layout, "field 'mFucAdLayout'", ETADLayout.class);
    holder.mFucImg = Utils.findRequiredViewAsType(source, R.id.fuc_img, "field 'mFucImg'", ImageView.class);
    holder.mFucTitleTxt = Utils.findRequiredViewAsType(source, R.id.fuc_title_txt, "field 'mFucTitleTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    MineVipAdapter.MineAdHolder holder = this.target;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    holder.mFucAdLayout = null;
    holder.mFucImg = null;
    holder.mFucTitleTxt = null;
  }
}
