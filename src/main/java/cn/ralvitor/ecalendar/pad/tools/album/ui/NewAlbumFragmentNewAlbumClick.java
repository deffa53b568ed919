/*
 * Calls the fragment's onNewAlbumClick for a click that Butter Knife's debouncing base lets
 * through; the clicked view itself is not passed on.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NewAlbumFragmentNewAlbumClick extends DebouncingOnClickListener {
    final NewAlbumFragment fragment;
    final NewAlbumFragment_ViewBinding binding;

    NewAlbumFragmentNewAlbumClick(NewAlbumFragment_ViewBinding binding, NewAlbumFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override // butterknife.internal.DebouncingOnClickListener
    public void doClick(View view) {
        this.fragment.onNewAlbumClick();
    }
}
