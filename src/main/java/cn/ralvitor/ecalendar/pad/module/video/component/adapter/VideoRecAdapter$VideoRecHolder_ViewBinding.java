/*
 * Binds the five view fields of VideoRecAdapter.VideoRecHolder to views found by id under the
 * given root, and nulls them in unbind. The ad layout field is looked up under the video_layout
 * id. ButterKnife's findRequiredViewAsType throws when an id is missing or its view has another
 * type, and a second unbind throws because the target is cleared on the first call.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

public class VideoRecAdapter$VideoRecHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it becomes null after unbind.
   */
  private VideoRecAdapter.VideoRecHolder target;

  public VideoRecAdapter$VideoRecHolder_ViewBinding(VideoRecAdapter.VideoRecHolder target,
      View source) {
    this.target = target;

    target.mVideoPlayLayout = Utils.findRequiredViewAsType(source, R.id.video_play_layout, "field 'mVideoPlayLayout'", FrameLayout.class);
    target.mVideoPlayImg = Utils.findRequiredViewAsType(source, R.id.video_play_img, "field 'mVideoPlayImg'", ImageView.class);
    target.mVideoImg = Utils.findRequiredViewAsType(source, R.id.video_img, "field 'mVideoImg'", ETNetworkImageView.class);
    target.mVideoTitleTxt = Utils.findRequiredViewAsType(source, R.id.video_title_txt, "field 'mVideoTitleTxt'", TextView.class);
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'mAdLayout'", ETADLayout.class);
  }

  @Override
  public void unbind() {
    VideoRecAdapter.VideoRecHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoPlayLayout = null;
    target.mVideoPlayImg = null;
    target.mVideoImg = null;
    target.mVideoTitleTxt = null;
    target.mAdLayout = null;
  }
}
