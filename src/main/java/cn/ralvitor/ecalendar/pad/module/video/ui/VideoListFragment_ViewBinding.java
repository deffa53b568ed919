/*
 * Binds R.id.video_list_view to VideoListFragment.mRefreshRecyclerView on construction and nulls
 * it on unbind. A second unbind throws IllegalStateException, because the first one clears the
 * target.
 */
package cn.ralvitor.ecalendar.pad.module.video.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.padcalendar.R;

public class VideoListFragment_ViewBinding implements Unbinder {
  private VideoListFragment target;

  public VideoListFragment_ViewBinding(VideoListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the view is missing or has another type.
    target.mRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_list_view, "field 'mRefreshRecyclerView'", WeRefreshRecyclerView.class);
  }

  @Override
  public void unbind() {
    VideoListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshRecyclerView = null;
  }
}
