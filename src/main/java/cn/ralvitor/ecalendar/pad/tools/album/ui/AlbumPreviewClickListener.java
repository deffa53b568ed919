/*
 * Debounced click handler: once DebouncingOnClickListener has dropped rapid repeat clicks, it
 * passes the clicked view to AlbumPreviewActivity.onViewClicked. It also keeps a reference to the
 * binding that created it.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumPreviewClickListener extends DebouncingOnClickListener {
    final AlbumPreviewActivity_ViewBinding binding;
    final AlbumPreviewActivity activity;

    AlbumPreviewClickListener(AlbumPreviewActivity_ViewBinding albumPreviewActivity_ViewBinding, AlbumPreviewActivity albumPreviewActivity) {
        this.binding = albumPreviewActivity_ViewBinding;
        this.activity = albumPreviewActivity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onViewClicked(view);
    }
}
