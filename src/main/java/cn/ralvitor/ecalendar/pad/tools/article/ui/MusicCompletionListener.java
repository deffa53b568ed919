/*
 * Calls setMusicPlaying(false) on the activity once the MediaPlayer reaches the end of its media.
 */
package cn.ralvitor.ecalendar.pad.tools.article.ui;

import android.media.MediaPlayer;

class MusicCompletionListener implements MediaPlayer.OnCompletionListener {
  final ArticleDetailActivity activity;

  MusicCompletionListener(ArticleDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    activity.setMusicPlaying(false);
  }
}
