/*
 * Binds one photo cell of the history upload grid. It loads the image and shows the photo's place
 * in the selection as a themed numbered badge, or as an empty gray dot. It then attaches a
 * listener carrying the URL and that order, so a tap can select, deselect or pick the photo as
 * cover.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.net.album.UploadPhotoResponseBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ItemViewHolder;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class PhotoItemConverter implements ItemViewHolder.ViewHolderConverter {
    final HistoryUploadAdapter adapter;

    PhotoItemConverter(HistoryUploadAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // cn.ralvitor.ecalendar.pad.common.ItemViewHolder.ViewHolderConverter
    public void onItemClick(View view, int position) {
    }

    @Override // cn.ralvitor.ecalendar.pad.common.ItemViewHolder.ViewHolderConverter
    public void convert(ItemViewHolder holder, Object item, int position) {
        ETNetworkImageView imageView = (ETNetworkImageView) holder.getView(R.id.et_image);
        String url = ((UploadPhotoResponseBean.PhotoBean) item).getUrl();
        imageView.loadImage(url, -1);
        TextView orderView = (TextView) holder.getView(R.id.tv_order_number);
        // A positive value is shown as the badge number, and the listener treats it as 1-based,
        // removing index orderNumber - 1.
        int orderNumber = this.adapter.activity.findPictureIndex(url);
        if (orderNumber > 0) {
            StringBuilder text = new StringBuilder();
            text.append("");
            text.append(orderNumber);
            orderView.setText(text.toString());
            int strokeWidth = ViewUtils.dip2px(this.adapter.activity.getApplicationContext(), 1.0f);
            int color = AppConfig.themeColor;
            // The call receives the 1dp stroke width, the theme color twice and four 9dp radii.
            ViewUtils.setStateBackground(orderView, strokeWidth, -1, -1, color, color, ViewUtils.dip2px(this.adapter.activity.getApplicationContext(), 9.0f), ViewUtils.dip2px(this.adapter.activity.getApplicationContext(), 9.0f), ViewUtils.dip2px(this.adapter.activity.getApplicationContext(), 9.0f), ViewUtils.dip2px(this.adapter.activity.getApplicationContext(), 9.0f));
        } else {
            orderView.setText("");
            orderView.setBackgroundResource(R.drawable.bg_gray_point_withstoken);
        }
        ((FrameLayout) holder.getView(R.id.fl_parent)).setOnClickListener(new PhotoItemClickListener(this, url, orderNumber));
    }
}
