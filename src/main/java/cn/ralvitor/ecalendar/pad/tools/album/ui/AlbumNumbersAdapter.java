/*
 * List adapter for the watcher rows on the album detail screen. Each row is inflated from
 * item_album_detail_numbers and bound by a WatcherItemConverter that holds this adapter.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.pad.common.BaseListAdapter;
import cn.ralvitor.ecalendar.pad.common.ItemViewHolder;
import cn.ralvitor.padcalendar.R;

class AlbumNumbersAdapter extends BaseListAdapter {
    final NewAlbumDetailActivity activity;

    AlbumNumbersAdapter(NewAlbumDetailActivity activity, Context ctx) {
        super(ctx);
        this.activity = activity;
    }

    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params without
        // adding it to the parent yet.
        return new ItemViewHolder(LayoutInflater.from(activity)
                .inflate(R.layout.item_album_detail_numbers, parent, false), new WatcherItemConverter(this));
    }
}
