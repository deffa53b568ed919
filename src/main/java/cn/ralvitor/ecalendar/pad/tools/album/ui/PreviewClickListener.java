/*
 * Debounced click listener, created with an AlbumPreviewActivity_ViewBinding, that passes each
 * click it accepts, with the clicked view, to AlbumPreviewActivity.onViewClicked.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PreviewClickListener extends DebouncingOnClickListener {
  final AlbumPreviewActivity_ViewBinding binding;

  final AlbumPreviewActivity activity;

  PreviewClickListener(AlbumPreviewActivity_ViewBinding binding, AlbumPreviewActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onViewClicked(view);
  }
}
