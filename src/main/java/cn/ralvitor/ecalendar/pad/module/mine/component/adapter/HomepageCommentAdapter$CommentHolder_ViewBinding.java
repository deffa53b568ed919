/*
 * Fills the view fields of a HomepageCommentAdapter.CommentHolder from an inflated comment row and
 * clears them again on unbind. The constructor looks up each of the nine fields by resource id and
 * expected type. unbind nulls the same nine fields and may run only once, because it drops its own
 * target reference first.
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

public class HomepageCommentAdapter$CommentHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields were filled; unbind sets it to null so that a repeat call can be
   * detected.
   */
  private HomepageCommentAdapter.CommentHolder target;

  public HomepageCommentAdapter$CommentHolder_ViewBinding(HomepageCommentAdapter.CommentHolder target,
      View source) {
    this.target = target;

    // ButterKnife throws, naming the quoted field, if the id is missing from source or the view
    // has another type, so the row layout must contain all nine ids.
    target.mAvatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'mAvatarImg'", RoundedImageView.class);
    target.mNickTxt = Utils.findRequiredViewAsType(source, R.id.nick_txt, "field 'mNickTxt'", TextView.class);
    target.mTimeTxt = Utils.findRequiredViewAsType(source, R.id.time_txt, "field 'mTimeTxt'", TextView.class);
    target.mPraiseNumTxt = Utils.findRequiredViewAsType(source, R.id.praise_num_txt, "field 'mPraiseNumTxt'", TextView.class);
    target.mCommentTxt = Utils.findRequiredViewAsType(source, R.id.comment_txt, "field 'mCommentTxt'", TextView.class);
    target.mContentTxt = Utils.findRequiredViewAsType(source, R.id.content_txt, "field 'mContentTxt'", TextView.class);
    target.mImagesLayout = Utils.findRequiredViewAsType(source, R.id.comment_img_layout, "field 'mImagesLayout'", LinearLayout.class);
    target.mMedalView = Utils.findRequiredViewAsType(source, R.id.medal_view, "field 'mMedalView'", MedalView.class);
    target.mVipImg = Utils.findRequiredViewAsType(source, R.id.vip_img, "field 'mVipImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomepageCommentAdapter.CommentHolder target = this.target;
    // A second unbind finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the holder release its views; the list matches the constructor one
    // for one.
    target.mAvatarImg = null;
    target.mNickTxt = null;
    target.mTimeTxt = null;
    target.mPraiseNumTxt = null;
    target.mCommentTxt = null;
    target.mContentTxt = null;
    target.mImagesLayout = null;
    target.mMedalView = null;
    target.mVipImg = null;
  }
}
