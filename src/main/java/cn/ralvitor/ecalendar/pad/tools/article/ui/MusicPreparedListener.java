package cn.ralvitor.ecalendar.pad.tools.article.ui;

import android.media.MediaPlayer;

/**
 * Starts the MediaPlayer as soon as it reports that it is prepared, so the activity needs no
 * separate start call.
 */
class MusicPreparedListener implements MediaPlayer.OnPreparedListener {
  final ArticleDetailActivity activity;

  MusicPreparedListener(ArticleDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    mp.start();
  }
}
