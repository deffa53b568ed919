package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.view.View;

import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;

/**
 * Feed card with one large picture under the title. With blur mode 1 the picture is shown whole
 * over a blurred copy of itself.
 */
public class LifeMediaCard extends LifeItemCard {
    final int blurMode;

    public LifeMediaCard(Activity activity, int blurMode) {
        this(activity, blurMode, 0);
    }

    public LifeMediaCard(Activity activity, int blurMode, int style) {
        super(activity, style);
        this.blurMode = blurMode;
        adLayout.setOnClickListener(new PostClickListener(this));
        dialogCancelListener = new DismissClickListener(this);
    }

    @Override
    void bindContent(LifeItem item) {
        String image = !item.imageUrls.isEmpty() ? item.imageUrls.get(0) : null;
        imageView.setVisibility(image == null ? View.GONE : View.VISIBLE);
        if (image != null) {
            imageView.getLayoutParams().height = (context.getResources().getDisplayMetrics().widthPixels) * 9 / 16;
            imageView.loadImage(image, -1, new MediaCardImageLoadListener(this));
        }
    }
}
