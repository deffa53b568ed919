/*
 * Reports the fragment's video duration to its album select listener when one is set, then sets
 * durationReady to true even when there is no listener.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

final class VideoDurationRunnable implements Runnable {
  private final PlayVideoFragment fragment;

  VideoDurationRunnable(PlayVideoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    if (fragment.albumSelectListener != null) {
      fragment.albumSelectListener.onAlbumSelected(fragment.mVideoView.getDuration());
    }
    fragment.durationReady = true;
  }
}
