/*
 * Connects a PraiseListAdapter.PraiseViewHolder to the seven views of a praise row: avatar, VIP
 * badge, name, medals, time, divider and gender icon. The constructor fetches each view by id,
 * cast to the field's declared type. When a view is missing or has another type, it fails with the
 * quoted field name in the message. unbind releases every field and the target, and throws if it
 * is called again.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.pad.module.mine.component.widget.MedalView;
import cn.ralvitor.padcalendar.R;

public class PraiseListAdapter$PraiseViewHolder_ViewBinding implements Unbinder {
  private PraiseListAdapter.PraiseViewHolder target;

  public PraiseListAdapter$PraiseViewHolder_ViewBinding(PraiseListAdapter.PraiseViewHolder holder,
      View source) {
    this.target = holder;
    // The avatar is fetched as a RoundedImageView so the adapter can set its border color.
    holder.userHeadImg = Utils.findRequiredViewAsType(source, R.id.user_head_img, "field 'userHeadImg'", RoundedImageView.class);
    holder.mVipImg = Utils.findRequiredViewAsType(source, R.id.vip_img, "field 'mVipImg'", ImageView.class);
    holder.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    holder.medalView = Utils.findRequiredViewAsType(source, R.id.medal_view, "field 'medalView'", MedalView.class);
    holder.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    holder.imgDivider = Utils.findRequiredViewAsType(source, R.id.img_divider, "field 'imgDivider'", ImageView.class);
    holder.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
  }

  @Override
  public void unbind() {
    PraiseListAdapter.PraiseViewHolder holder = this.target;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    holder.userHeadImg = null;
    holder.mVipImg = null;
    holder.tvUserName = null;
    holder.medalView = null;
    holder.tvTime = null;
    holder.imgDivider = null;
    holder.ivGender = null;
  }
}
