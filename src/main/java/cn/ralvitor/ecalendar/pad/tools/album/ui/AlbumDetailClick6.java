/*
 * Sends a click on a view of the album detail screen to the activity's shared click handler.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumDetailClick6 extends DebouncingOnClickListener {
    final NewAlbumDetailActivity activity;
    final NewAlbumDetailActivity_ViewBinding binding;

    AlbumDetailClick6(NewAlbumDetailActivity_ViewBinding binding, NewAlbumDetailActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override // butterknife.internal.DebouncingOnClickListener
    public void doClick(View view) {
        // Butter Knife's debouncing base calls this only for clicks it lets through, and the view
        // is passed on so onViewClicked can tell which control was tapped.
        this.activity.onViewClicked(view);
    }
}
