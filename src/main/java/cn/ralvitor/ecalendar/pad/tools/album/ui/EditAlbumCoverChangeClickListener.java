/*
 * Forwards clicks on a view of EditAlbumCoverActivity to the activity's onViewClicked, passing the
 * tapped view itself so the activity can tell the controls apart. The Butter Knife debouncing base
 * class decides whether doClick runs at all.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends debounced clicks to EditAlbumCoverActivity.onViewClicked. Repeated rapid taps produce one
 * call.
 */
class EditAlbumCoverChangeClickListener extends DebouncingOnClickListener
{
    final EditAlbumCoverActivity activity;
    final EditAlbumCoverActivity_ViewBinding binding;
    
    EditAlbumCoverChangeClickListener(EditAlbumCoverActivity_ViewBinding editalbumcoveractivity_viewbinding, EditAlbumCoverActivity editalbumcoveractivity)
    {
        binding = editalbumcoveractivity_viewbinding;
        activity = editalbumcoveractivity;
    }
    
    @Override
    public void doClick(View view)
    {
        activity.onViewClicked(view);
    }
}
