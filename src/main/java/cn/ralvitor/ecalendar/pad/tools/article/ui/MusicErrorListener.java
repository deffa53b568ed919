/*
 * Logs a warning on any MediaPlayer error and returns true, which marks the error handled so the
 * completion listener is not called.
 */
package cn.ralvitor.ecalendar.pad.tools.article.ui;

import android.media.MediaPlayer;

import cn.ralvitor.ecalendar.pad.common.MLog;

class MusicErrorListener implements MediaPlayer.OnErrorListener {
  final ArticleDetailActivity activity;

  MusicErrorListener(ArticleDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    MLog.w("playMusic error");
    return true;
  }
}
