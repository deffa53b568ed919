/*
 * Routes a debounced click to the edit fragment's onSubClick. The clicked view is not passed on,
 * and the ButterKnife base drops repeat taps until it re-enables itself.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditFragmentSubClick extends DebouncingOnClickListener
{
    final EditAlbumFragment fragment;
    final EditAlbumFragment_ViewBinding binding;
    
    EditFragmentSubClick(EditAlbumFragment_ViewBinding editalbumfragment_viewbinding, EditAlbumFragment editalbumfragment)
    {
        binding = editalbumfragment_viewbinding;
        fragment = editalbumfragment;
    }

    @Override
    public void doClick(View view)
    {
        fragment.onSubClick();
    }
}
