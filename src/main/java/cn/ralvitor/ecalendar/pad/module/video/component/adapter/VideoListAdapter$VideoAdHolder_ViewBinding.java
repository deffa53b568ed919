/*
 * Binds the seven view fields of VideoListAdapter.VideoAdHolder to views found by id under the
 * given root, and nulls them again in unbind. The constructor must run on an inflated ad row
 * before the holder touches any field, because ButterKnife's findRequiredViewAsType throws when an
 * id is missing or its view has another type. unbind works once: it drops the target reference
 * before clearing the fields, so a second call fails the null check and throws.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

public class VideoListAdapter$VideoAdHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it becomes null after unbind, which is how a repeated unbind is detected.
   */
  private VideoListAdapter.VideoAdHolder target;

  public VideoListAdapter$VideoAdHolder_ViewBinding(VideoListAdapter.VideoAdHolder target,
      View source) {
    this.target = target;

    target.mCoverImg = Utils.findRequiredViewAsType(source, R.id.video_cover_img, "field 'mCoverImg'", ETNetworkImageView.class);
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.video_title_txt, "field 'mTitleTxt'", TextView.class);
    target.mPlayTxt = Utils.findRequiredViewAsType(source, R.id.video_play_txt, "field 'mPlayTxt'", TextView.class);
    target.mPraiseTxt = Utils.findRequiredViewAsType(source, R.id.video_praise_txt, "field 'mPraiseTxt'", TextView.class);
    target.mAdDownloadImg = Utils.findRequiredViewAsType(source, R.id.video_ad_download_img, "field 'mAdDownloadImg'", ImageView.class);
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.video_ad_layout, "field 'mAdLayout'", ETADLayout.class);
    target.mAdIconImg = Utils.findRequiredViewAsType(source, R.id.video_ad_icon_img, "field 'mAdIconImg'", ETNetworkImageView.class);
  }

  @Override
  public void unbind() {
    VideoListAdapter.VideoAdHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverImg = null;
    target.mTitleTxt = null;
    target.mPlayTxt = null;
    target.mPraiseTxt = null;
    target.mAdDownloadImg = null;
    target.mAdLayout = null;
    // Fields are cleared only after this.target is nulled, so a failure here still leaves the
    // binding marked as released.
    target.mAdIconImg = null;
  }
}
