/*
 * Butter Knife's DebouncingOnClickListener drops quick repeat clicks, and doClick forwards the tap
 * to the activity's onBackClick. The binding is only stored.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MineAlbumBackClickListener extends DebouncingOnClickListener {
    final MineAlbumActivity_ViewBinding binding;
    final MineAlbumActivity activity;

    MineAlbumBackClickListener(MineAlbumActivity_ViewBinding binding, MineAlbumActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onBackClick();
    }
}
