/*
 * Builds the detail-list card on top of LifeItemCard. The constructor sends taps on the card to
 * DetailPostClickListener and sets DialogDismissListener as the dialog cancel handler. bindContent
 * shows the first image URL and loads it with a BlurredBackgroundListener built on this holder.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.padcalendar.R;

/**
 * Card of a post in a detail list: its cover shown over a blurred copy of the cover.
 */
public class DetailHolder extends LifeItemCard {
    final cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView coverImage;
    final ImageView blurBackground;

    public DetailHolder(Activity activity, int style) {
        super(activity, style);
        coverImage = imageView;
        blurBackground = (ImageView) rootView.findViewById(R.id.img_blur);
        adLayout.setOnClickListener(new DetailPostClickListener(this));
        dialogCancelListener = new DialogDismissListener(this);
    }

    @Override
    void bindContent(LifeItem item) {
        // Only the first URL is used. An empty list gives null, which hides both the cover and the
        // blurred layer.
        String image = !item.imageUrls.isEmpty() ? item.imageUrls.get(0) : null;
        imageView.setVisibility(image == null ? View.GONE : View.VISIBLE);
        blurBackground.setVisibility(image == null ? View.GONE : View.VISIBLE);
        if (image != null) {
            imageView.loadImage(image, -1, new BlurredBackgroundListener(this));
        }
    }
}
