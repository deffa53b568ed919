package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.view.View;

import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;

/**
 * Feed card of a picture post: the title over its first picture at full width. Style 3 (detail
 * lists) shows the picture at 4:3, others at 16:9.
 */
public class LifeImageCard extends LifeItemCard {

    public LifeImageCard(Activity activity, int style) {
        super(activity, style);
        adLayout.setOnLongClickListener(new LifeDetailsLongClickListener(this));
    }

    @Override
    void bindContent(LifeItem item) {
        String image = !item.imageUrls.isEmpty() ? item.imageUrls.get(0) : null;
        imageView.setVisibility(image == null ? View.GONE : View.VISIBLE);
        if (image != null) {
            int width = context.getResources().getDisplayMetrics().widthPixels;
            imageView.getLayoutParams().height = style == 3 ? width * 3 / 4 : width * 9 / 16;
            imageView.loadImage(image, -1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == adLayout) {
            openItem();
        } else {
            super.onClick(v);
        }
    }
}
