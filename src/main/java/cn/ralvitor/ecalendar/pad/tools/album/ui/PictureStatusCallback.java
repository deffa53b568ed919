/*
 * Reacts to picture status changes in the cover editor. When a picture reaches status 2, its
 * getNetPath value is sent alone in a new list to AlbumApi.uploadPhotos, with an
 * AlbumCoverCallback holding this callback and the picture to take the result. Every other status
 * is ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import cn.ralvitor.ecalendar.pad.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.pad.tools.album.AlbumDataManager;
import cn.ralvitor.ecalendar.pad.tools.album2.AlbumApi;

import java.util.ArrayList;

class PictureStatusCallback
        implements AlbumDataManager.PictureStatusListener
{
    final EditAlbumCoverActivity activity;
    
    PictureStatusCallback(EditAlbumCoverActivity editalbumcoveractivity)
    {
        activity = editalbumcoveractivity;
    }

    @Override
    public void onPictureStatusChanged(PictureBean picturebean)
    {
        if(picturebean.getStatus() == 2)
        {
            ArrayList<String> arraylist = new ArrayList<>();
            arraylist.add(picturebean.getNetPath());
            AlbumApi.uploadPhotos(arraylist, new AlbumCoverCallback(this, picturebean));
        }
    }
}
