/*
 * Handles a tap on one photo in the history upload grid. In cover mode it returns the photo URL as
 * the result and closes the activity. Otherwise it adds the photo to, or removes it from, the
 * activity's selected pictures list. It then refreshes both the grid and the activity's own
 * adapter.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class PhotoItemClickListener implements View.OnClickListener {
    final PhotoItemConverter converter;
    /**
     * This is the photo's 1-based position in the selection when the cell was bound, or 0 or less
     * if it was not selected; for example, 3 removes index 2.
     */
    final int orderNumber;
    final String url;

    PhotoItemClickListener(PhotoItemConverter converter, String url, int orderNumber) {
        this.converter = converter;
        this.url = url;
        this.orderNumber = orderNumber;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        PictureBean bean;
        if (this.converter.adapter.activity.isChangeCover) {
            Intent intent = new Intent();
            intent.putExtra("Cover", this.url);
            // -1 is Activity.RESULT_OK, and the caller reads the URL from the Cover extra.
            this.converter.adapter.activity.setResult(-1, intent);
            this.converter.adapter.activity.finish();
        } else if (this.orderNumber > 0) {
            // already selected: deselect, but never drop the last picture when adjusting
            if (this.converter.adapter.activity.isFromAdjust) {
                if (this.converter.adapter.activity.pictures.size() == 1) {
                    ViewUtils.showToast(this.converter.adapter.activity.getApplicationContext(), R.string.album_pic_adjust_limit_title);
                } else {
                    this.converter.adapter.activity.pictures.remove(this.orderNumber - 1);
                }
            } else {
                this.converter.adapter.activity.pictures.remove(this.orderNumber - 1);
            }
        } else if (this.converter.adapter.activity.pictures.size() >= 100) {
            ViewUtils.showToast(this.converter.adapter.activity.getApplicationContext(), R.string.album_pic_limit_title);
        } else {
            bean = new PictureBean();
            bean.setFrom(1);
            bean.setNetPath(this.url);
            this.converter.adapter.activity.pictures.add(bean);
        }
        this.converter.adapter.notifyDataSetChanged();
        this.converter.adapter.activity.adapter.notifyDataSetChanged();
    }
}
