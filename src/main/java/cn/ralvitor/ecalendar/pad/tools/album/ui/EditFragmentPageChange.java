package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.support.v4.view.ViewPager;

/**
 * The page listener the view binding puts on the album pager: a selected page restyles the tabs.
 */
class EditFragmentPageChange extends ViewPager.SimpleOnPageChangeListener
{
    final EditAlbumFragment fragment;
    final EditAlbumFragment_ViewBinding binding;

    EditFragmentPageChange(EditAlbumFragment_ViewBinding editalbumfragment_viewbinding, EditAlbumFragment editalbumfragment)
    {
        binding = editalbumfragment_viewbinding;
        fragment = editalbumfragment;
    }

    @Override
    public void onPageSelected(int position)
    {
        fragment.onPageChanged();
    }
}
