/*
 * Binds video_parent_layout to the activity's mFrameLayout and clears the field on unbind. A
 * second unbind throws IllegalStateException.
 */
package cn.ralvitor.ecalendar.pad.module.video.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class VideoDetailActivity_ViewBinding implements Unbinder {
  private VideoDetailActivity target;

  public VideoDetailActivity_ViewBinding(VideoDetailActivity target, View source) {
    this.target = target;

    // Fails with the field description if the view is missing or is not a FrameLayout.
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.video_parent_layout, "field 'mFrameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    VideoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrameLayout = null;
  }
}
