/*
 * Forwards a click on the help view to EditAlbumFragment.onHelpClick; the ButterKnife debouncing
 * base class ignores repeat clicks that arrive before it resets.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class HelpClickListener extends DebouncingOnClickListener {
  private final EditAlbumFragment_ViewBinding binding;

  private final EditAlbumFragment fragment;

  HelpClickListener(EditAlbumFragment_ViewBinding binding, EditAlbumFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onHelpClick();
  }
}
