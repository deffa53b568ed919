/*
 * Click listener that hides the fragment's guideStub and sets the first-video-play setting in
 * AppSettings to false, so the guide is dismissed and the flag is cleared by the same click.
 */
package cn.ralvitor.ecalendar.pad.module.video.ui;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;

class VideoPlayTipClickListener implements View.OnClickListener {
  final VideoPlayFragment fragment;

  VideoPlayTipClickListener(VideoPlayFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.guideStub.setVisibility(View.GONE);
    AppSettings.getInstance(ApplicationManager.context).setFirstVideoPlay(false);
  }
}
