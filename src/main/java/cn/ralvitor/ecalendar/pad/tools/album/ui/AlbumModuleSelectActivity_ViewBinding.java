/*
 * Connects the activity's mRecyclerView and mErrorView fields to the music_recycler_view and
 * module_error_view views, and sets both fields back to null in unbind.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.padcalendar.R;

public class AlbumModuleSelectActivity_ViewBinding implements Unbinder {
  private AlbumModuleSelectActivity target;

  public AlbumModuleSelectActivity_ViewBinding(AlbumModuleSelectActivity target, View source) {
    this.target = target;

    // Binding fails at once if either view is missing or has the wrong type, so the activity never
    // runs with these fields null.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.music_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.module_error_view, "field 'mErrorView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    AlbumModuleSelectActivity target = this.target;
    // The target is dropped first, so a repeated unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mErrorView = null;
  }
}
