/*
 * Binds a row of the history upload list by writing the item's URL into its tv_time text view;
 * item clicks do nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.net.album.UploadPhotoResponseBean;
import cn.ralvitor.ecalendar.pad.common.ItemViewHolder;
import cn.ralvitor.padcalendar.R;

class PhotoTimeConverter implements ItemViewHolder.ViewHolderConverter {
    final HistoryUploadAdapter adapter;

    PhotoTimeConverter(HistoryUploadAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // cn.ralvitor.ecalendar.pad.common.ItemViewHolder.ViewHolderConverter
    public void onItemClick(View view, int position) {
    }

    @Override // cn.ralvitor.ecalendar.pad.common.ItemViewHolder.ViewHolderConverter
    public void convert(ItemViewHolder holder, Object item, int position) {
        // The item must be an UploadPhotoResponseBean.PhotoBean, otherwise the cast throws
        // ClassCastException.
        holder.setText(R.id.tv_time, ((UploadPhotoResponseBean.PhotoBean) item).getUrl());
    }
}
