/*
 * Connects a MineUgcRemindAdapter.MineUgcHolder to the five views in its item layout and later
 * releases them. The constructor looks up each view by id in the source view and stores it, typed,
 * in the matching holder field. ButterKnife.bind in the holder's constructor finds this class by
 * the holder's class name plus "_ViewBinding". unbind reverses the lookup and may run only once
 * for each instance.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class MineUgcRemindAdapter$MineUgcHolder_ViewBinding implements Unbinder {
  private MineUgcRemindAdapter.MineUgcHolder target;

  public MineUgcRemindAdapter$MineUgcHolder_ViewBinding(MineUgcRemindAdapter.MineUgcHolder holder,
      View source) {
    this.target = holder;
    // Each lookup throws if the id is missing from the layout or the view has another type, and
    // the quoted field name goes into that error message.
    holder.mUgcImg = Utils.findRequiredViewAsType(source, R.id.ugc_img, "field 'mUgcImg'", ImageView.class);
    holder.mUgcAlarmImg = Utils.findRequiredViewAsType(source, R.id.ugc_alarm_img, "field 'mUgcAlarmImg'", ImageView.class);
    holder.mUgcRemindTxt = Utils.findRequiredViewAsType(source, R.id.ugc_remind_txt, "field 'mUgcRemindTxt'", TextView.class);
    holder.mUgcTitleTxt = Utils.findRequiredViewAsType(source, R.id.ugc_title_txt, "field 'mUgcTitleTxt'", TextView.class);
    holder.mUgcTimeTxt = Utils.findRequiredViewAsType(source, R.id.ugc_time_txt, "field 'mUgcTimeTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    MineUgcRemindAdapter.MineUgcHolder holder = this.target;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    holder.mUgcImg = null;
    holder.mUgcAlarmImg = null;
    holder.mUgcRemindTxt = null;
    holder.mUgcTitleTxt = null;
    holder.mUgcTimeTxt = null;
  }
}
