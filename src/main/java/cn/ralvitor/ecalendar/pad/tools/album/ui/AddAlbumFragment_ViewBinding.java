/*
 * Connects AddAlbumFragment.mContentLayout to the add_album_content_layout view when bound, and
 * clears that field again in unbind.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class AddAlbumFragment_ViewBinding implements Unbinder {
  private AddAlbumFragment target;

  public AddAlbumFragment_ViewBinding(AddAlbumFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the view is missing or is not a LinearLayout.
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.add_album_content_layout, "field 'mContentLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddAlbumFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLayout = null;
  }
}
