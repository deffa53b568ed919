/*
 * Forwards each click that ButterKnife's debouncing base accepts to the edit fragment's
 * onModuleClick. The base ignores further clicks until it re-enables itself, so a quick double tap
 * yields one call.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditFragmentModuleClick extends DebouncingOnClickListener
{
    
    final EditAlbumFragment fragment;
    final EditAlbumFragment_ViewBinding binding;
    
    EditFragmentModuleClick(EditAlbumFragment_ViewBinding editalbumfragment_viewbinding, EditAlbumFragment editalbumfragment)
    {
        binding = editalbumfragment_viewbinding;
        fragment = editalbumfragment;
    }
    
    @Override
    public void doClick(View view)
    {
        fragment.onModuleClick();
    }
}
