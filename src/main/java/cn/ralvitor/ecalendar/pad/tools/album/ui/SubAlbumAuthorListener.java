/*
 * Applies the author dialog's choice to SubAlbumFragment. The author label shows either a fixed
 * dismiss title or the name that was entered. An AlbumAuthorChangedEvent is posted in both cases,
 * and the error icon is hidden.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.view.View;

import cn.ralvitor.ecalendar.pad.tools.album.component.widget.AlbumAuthorDialog;
import cn.ralvitor.ecalendar.pad.tools.album.model.event.AlbumAuthorChangedEvent;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

/**
 * 设置作者名称
 */
final class SubAlbumAuthorListener implements AlbumAuthorDialog.AuthorConfirmListener {
  private final SubAlbumFragment fragment;

  SubAlbumAuthorListener(SubAlbumFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onConfirm(String authorName, boolean notShow) {
    // When notShow is true, authorName is ignored.
    if (notShow) {
      fragment.authorNameTxt.setText(R.string.album_author_edit_dismiss_title);
      EventBus.getDefault().post(new AlbumAuthorChangedEvent());
    } else {
      fragment.authorNameTxt.setText(authorName);
      EventBus.getDefault().post(new AlbumAuthorChangedEvent());
    }
    fragment.authorErrorImg.setVisibility(View.GONE);
  }
}
