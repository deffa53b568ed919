/*
 * A list adapter for upload history that mixes time rows and photo rows, picking the row layout
 * and converter from each item's type. It inflates through the owning NewHistoryUploadActivity's
 * inflater.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.content.Context;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.pad.bean.net.album.UploadPhotoResponseBean;
import cn.ralvitor.ecalendar.pad.common.BaseListAdapter;
import cn.ralvitor.ecalendar.pad.common.ItemViewHolder;
import cn.ralvitor.padcalendar.R;

class HistoryUploadAdapter extends BaseListAdapter {

    final NewHistoryUploadActivity activity;

    HistoryUploadAdapter(NewHistoryUploadActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // View type 1 is a time row and 2 is a photo row, each with its own converter; any other
        // type yields null.
        switch (viewType) {
            case 1:
                return new ItemViewHolder(activity.inflater.inflate(R.layout.item_history_upload_time, parent, false), new PhotoTimeConverter(this));
            case 2:
                return new ItemViewHolder(activity.inflater.inflate(R.layout.item_history_upload_photo, parent, false), new PhotoItemConverter(this));
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Every item is cast to PhotoBean; type 2 gives a photo row and any other value falls back
        // to a time row.
        if (((UploadPhotoResponseBean.PhotoBean) getData().get(position)).getType() == 2) {
            return 2;
        }
        return 1;
    }
}
