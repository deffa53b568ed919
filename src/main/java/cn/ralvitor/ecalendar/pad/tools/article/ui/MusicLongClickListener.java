package cn.ralvitor.ecalendar.pad.tools.article.ui;

import android.view.View;


/**
 * Hands long clicks to the presenter; returning false leaves the event unconsumed, so a normal
 * click may still follow.
 */
class MusicLongClickListener implements View.OnLongClickListener {
  final ArticleDetailActivity activity;

  MusicLongClickListener(ArticleDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onLongClick(View view) {
    activity.presenter.handleMusicLongClick();
    return false;
  }
}
