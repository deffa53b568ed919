/*
 * Binds the four view fields of a CalendarTopicAdapter.CalendarTopicViewHolder to children of the
 * item view by resource id, and clears them again on unbind. findRequiredViewAsType throws if a
 * view is missing or has another type, and puts the quoted field name in the message.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.padcalendar.R;

public class CalendarTopicAdapter$CalendarTopicViewHolder_ViewBinding implements Unbinder {
  private CalendarTopicAdapter.CalendarTopicViewHolder target;

  public CalendarTopicAdapter$CalendarTopicViewHolder_ViewBinding(
      CalendarTopicAdapter.CalendarTopicViewHolder target, View source) {
    this.target = target;

    target.imgCover1 = Utils.findRequiredViewAsType(source, R.id.img_cover_1, "field 'imgCover1'", RoundedImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvCommentNumber = Utils.findRequiredViewAsType(source, R.id.tv_comment_number, "field 'tvCommentNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    CalendarTopicAdapter.CalendarTopicViewHolder target = this.target;
    // Unbinding works once; target is nulled below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCover1 = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvCommentNumber = null;
  }
}
