/*
 * Binds the seven view fields of VideoListAdapter.VideoListHolder to views found by id under the
 * given root, and nulls them in unbind. Several ids are the same ones the ad holder binding looks
 * up, so the post layout and the ad layout share those view ids. ButterKnife's
 * findRequiredViewAsType throws when a required id is absent or of another type, so the layout
 * must contain all seven views. A second unbind throws because the target reference is cleared on
 * the first call.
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

public class VideoListAdapter$VideoListHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it is null once unbind has run.
   */
  private VideoListAdapter.VideoListHolder target;

  public VideoListAdapter$VideoListHolder_ViewBinding(VideoListAdapter.VideoListHolder target,
      View source) {
    this.target = target;

    target.mVideoPlayLayout = Utils.findRequiredViewAsType(source, R.id.video_play_layout, "field 'mVideoPlayLayout'", FrameLayout.class);
    target.mVideoCoverImg = Utils.findRequiredViewAsType(source, R.id.video_cover_img, "field 'mVideoCoverImg'", ETNetworkImageView.class);
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.video_title_txt, "field 'mTitleTxt'", TextView.class);
    target.mPlayTxt = Utils.findRequiredViewAsType(source, R.id.video_play_txt, "field 'mPlayTxt'", TextView.class);
    target.mPraiseTxt = Utils.findRequiredViewAsType(source, R.id.video_praise_txt, "field 'mPraiseTxt'", TextView.class);
    target.mAdDownloadImg = Utils.findRequiredViewAsType(source, R.id.video_ad_download_img, "field 'mAdDownloadImg'", ImageView.class);
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.video_ad_layout, "field 'mAdLayout'", ETADLayout.class);
  }

  @Override
  public void unbind() {
    VideoListAdapter.VideoListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled after the target reference, so later use of the holder sees null views
    // rather than stale ones.
    target.mVideoPlayLayout = null;
    target.mVideoCoverImg = null;
    target.mTitleTxt = null;
    target.mPlayTxt = null;
    target.mPraiseTxt = null;
    target.mAdDownloadImg = null;
    target.mAdLayout = null;
  }
}
