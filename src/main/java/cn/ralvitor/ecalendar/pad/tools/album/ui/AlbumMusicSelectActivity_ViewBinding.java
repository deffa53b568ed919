/*
 * Assigns AlbumMusicSelectActivity's track list and loading view from their layout ids during
 * binding, and clears both fields in unbind.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.padcalendar.R;

public class AlbumMusicSelectActivity_ViewBinding implements Unbinder {
  private AlbumMusicSelectActivity target;

  public AlbumMusicSelectActivity_ViewBinding(AlbumMusicSelectActivity target, View source) {
    this.target = target;

    target.mMusicRecyclerView = Utils.findRequiredViewAsType(source, R.id.music_recycler_view, "field 'mMusicRecyclerView'", RecyclerView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.music_error_view, "field 'mErrorView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    AlbumMusicSelectActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMusicRecyclerView = null;
    target.mErrorView = null;
  }
}
