/*
 * Butter Knife's DebouncingOnClickListener drops quick repeat clicks, and doClick forwards the tap
 * to the fragment's onMusicLayoutClick. The binding is only stored.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ModuleMusicClickListener extends DebouncingOnClickListener {
    final ModuleAlbumFragment_ViewBinding binding;
    final ModuleAlbumFragment fragment;

    ModuleMusicClickListener(ModuleAlbumFragment_ViewBinding binding, ModuleAlbumFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onMusicLayoutClick();
    }
}
