package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.view.View;

import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;

/**
 * Feed card of an article: title and source, with a thumbnail when the item has a picture.
 * Style 5 (wide screens) and 6 show the thumbnail larger.
 */
public class LifeArticleCard extends LifeItemCard {

    public LifeArticleCard(Activity activity) {
        this(activity, 0);
    }

    public LifeArticleCard(Activity activity, int style) {
        super(activity, style);
        adLayout.setOnClickListener(new ReadClickListener(this));
        adLayout.setOnLongClickListener(new ShareLongClickListener(this));
        dialogCancelListener = new LifeArticleCardCancelClickListener(this);
    }

    @Override
    void bindContent(LifeItem item) {
        String image = !item.imageUrls.isEmpty() ? item.imageUrls.get(0) : null;
        imageView.setVisibility(image == null ? View.GONE : View.VISIBLE);
        if (image != null) {
            int side = style == 5 || style == 6 ? 120 : 90;
            imageView.getLayoutParams().width = (int) (side * context.getResources().getDisplayMetrics().density);
            imageView.loadImage(image, -1);
        }
    }
}
