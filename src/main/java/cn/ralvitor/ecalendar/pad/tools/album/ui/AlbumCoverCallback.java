/*
 * On success, sets this picture's network path as the cover of the album whose id the holder's
 * activity keeps, through that activity's presenter.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import cn.ralvitor.ecalendar.pad.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

import java.util.HashMap;

class AlbumCoverCallback extends CallbackHolder.EmptyCallback {
  final PictureStatusCallback holder;

  final PictureBean picture;

  AlbumCoverCallback(PictureStatusCallback holder, PictureBean picture) {
    this.holder = holder;
    this.picture = picture;
  }

  /**
   * The result is ignored; success alone triggers the cover update.
   */
  @Override
  public void onSuccess(Object result) {
    HashMap params = new HashMap<>();
    params.put("cover", picture.getNetPath());
    params.put("id",holder.activity.albumId);
    holder.activity.presenter.upDateAlbum(params, picture.getNetPath(), 2);
  }
}
