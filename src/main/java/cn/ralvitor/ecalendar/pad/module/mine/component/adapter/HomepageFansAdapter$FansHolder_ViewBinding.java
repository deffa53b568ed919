/*
 * Fills the view fields of a HomepageFansAdapter.FansHolder from an inflated fan row and clears
 * them on unbind. The constructor looks up each of the eight fields by resource id and expected
 * type. unbind nulls the same eight fields and may run only once, because it drops its own target
 * reference first.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.pad.module.mine.component.widget.MedalView;
import cn.ralvitor.padcalendar.R;

public class HomepageFansAdapter$FansHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields were filled; unbind sets it to null so that a repeat call is caught.
   */
  private HomepageFansAdapter.FansHolder target;

  public HomepageFansAdapter$FansHolder_ViewBinding(HomepageFansAdapter.FansHolder target,
      View source) {
    this.target = target;

    // ButterKnife throws, naming the quoted field, if the id is absent from source or the view has
    // another type, so the row layout must contain all eight ids.
    target.mAvatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'mAvatarImg'", RoundedImageView.class);
    target.mNickTxt = Utils.findRequiredViewAsType(source, R.id.nick_txt, "field 'mNickTxt'", TextView.class);
    target.mContentTxt = Utils.findRequiredViewAsType(source, R.id.content_txt, "field 'mContentTxt'", TextView.class);
    target.mFollowStatusImg = Utils.findRequiredViewAsType(source, R.id.follow_status_img, "field 'mFollowStatusImg'", ImageView.class);
    target.mFollowStatusTxt = Utils.findRequiredViewAsType(source, R.id.follow_status_txt, "field 'mFollowStatusTxt'", TextView.class);
    target.mFollowStatusLayout = Utils.findRequiredViewAsType(source, R.id.follow_status_layout, "field 'mFollowStatusLayout'", LinearLayout.class);
    target.mMedalView = Utils.findRequiredViewAsType(source, R.id.medal_view, "field 'mMedalView'", MedalView.class);
    target.mVipImg = Utils.findRequiredViewAsType(source, R.id.vip_img, "field 'mVipImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomepageFansAdapter.FansHolder target = this.target;
    // Calling unbind twice throws here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the views held by the holder; the list mirrors the constructor.
    target.mAvatarImg = null;
    target.mNickTxt = null;
    target.mContentTxt = null;
    target.mFollowStatusImg = null;
    target.mFollowStatusTxt = null;
    target.mFollowStatusLayout = null;
    target.mMedalView = null;
    target.mVipImg = null;
  }
}
