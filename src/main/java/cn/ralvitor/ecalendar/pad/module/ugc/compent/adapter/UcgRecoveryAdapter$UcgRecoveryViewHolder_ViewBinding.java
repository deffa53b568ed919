/*
 * Wires one recycle-bin item view to its UcgRecoveryViewHolder: the constructor looks up each
 * child view by id and stores it in the holder's fields. It also attaches the two click listeners,
 * which both lead to the holder's onViewClicked. unbind reverses this, nulling the holder's view
 * fields and detaching the listeners, and it may run only once per binding.
 */
package cn.ralvitor.ecalendar.pad.module.ugc.compent.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class UcgRecoveryAdapter$UcgRecoveryViewHolder_ViewBinding implements Unbinder {
  private UcgRecoveryAdapter.UcgRecoveryViewHolder target;

  private View viewUcgMoreImg;

  private View viewUcgClParent;

  /**
   * Created when the holder's constructor calls ButterKnife.bind. Each required lookup throws if
   * its id is absent from the layout, and the quoted description ends up in that error message.
   */
  public UcgRecoveryAdapter$UcgRecoveryViewHolder_ViewBinding(final UcgRecoveryAdapter.UcgRecoveryViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mUcgTitleTv = Utils.findRequiredViewAsType(source, R.id.ucg_title_tv, "field 'mUcgTitleTv'", TextView.class);
    target.mUcgContentTv = Utils.findRequiredViewAsType(source, R.id.ucg_content_tv, "field 'mUcgContentTv'", TextView.class);
    target.mUcgTimeTv = Utils.findRequiredViewAsType(source, R.id.ucg_time_tv, "field 'mUcgTimeTv'", TextView.class);
    // The more image is looked up once and used twice: it is cast into the holder field and also
    // kept in viewUcgMoreImg, so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.ucg_more_img, "field 'mUcgMoreImg' and method 'onViewClicked'");
    target.mUcgMoreImg = Utils.castView(view, R.id.ucg_more_img, "field 'mUcgMoreImg'", ImageView.class);
    viewUcgMoreImg = view;
    view.setOnClickListener(new UcgMoreImgClickListener(this, target));
    target.mUcgImg = Utils.findRequiredViewAsType(source, R.id.ucg_img, "field 'mUcgImg'", ImageView.class);
    target.mUcgTypeTv = Utils.findRequiredViewAsType(source, R.id.ucg_type_tv, "field 'mUcgTypeTv'", TextView.class);
    target.mUgcPicNumTv = Utils.findRequiredViewAsType(source, R.id.ugc_pic_num_tv, "field 'mUgcPicNumTv'", TextView.class);
    target.mIvVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'mIvVoice'", ImageView.class);
    // The container view gets a listener but no holder field, so viewUcgClParent is the only
    // reference unbind has to it.
    view = Utils.findRequiredView(source, R.id.ucg_cl_parent, "method 'onViewClicked'");
    viewUcgClParent = view;
    view.setOnClickListener(new UcgParentClickListener(this, target));
  }

  @Override
  public void unbind() {
    UcgRecoveryAdapter.UcgRecoveryViewHolder target = this.target;
    // A null target marks a binding that was already cleared, so a second unbind fails here
    // instead of touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUcgTitleTv = null;
    target.mUcgContentTv = null;
    target.mUcgTimeTv = null;
    target.mUcgMoreImg = null;
    target.mUcgImg = null;
    target.mUcgTypeTv = null;
    target.mUgcPicNumTv = null;
    target.mIvVoice = null;

    // Listeners are detached before the view references are dropped, because the listeners still
    // hold the holder.
    viewUcgMoreImg.setOnClickListener(null);
    viewUcgMoreImg = null;
    viewUcgClParent.setOnClickListener(null);
    viewUcgClParent = null;
  }
}
