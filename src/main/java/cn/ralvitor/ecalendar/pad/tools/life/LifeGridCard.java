/*
 * Builds a feed card for posts with several pictures on the shared LifeItemCard layout. It hides
 * the single cover and fills a row of up to three pictures from the item's URL list. It also swaps
 * the click handler that LifeItemCard installed for a ThreadClickListener.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.padcalendar.R;

/**
 * Feed card of a post with several pictures: the title over a row of up to three of them.
 */
public class LifeGridCard extends LifeItemCard {
    private final View gridLayout;
    private final ETNetworkImageView[] gridImages;

    public LifeGridCard(Activity activity) {
        this(activity, 0);
    }

    public LifeGridCard(Activity activity, int style) {
        super(activity, style);
        gridLayout = rootView.findViewById(R.id.ll_images);
        gridImages = new ETNetworkImageView[]{(ETNetworkImageView) rootView.findViewById(R.id.img_1),
                (ETNetworkImageView) rootView.findViewById(R.id.img_2), (ETNetworkImageView) rootView.findViewById(R.id.img_3)};
        adLayout.setOnClickListener(new ThreadClickListener(this));
        // openItem hands this to the WIFI download dialog's cancel button.
        dialogCancelListener = new LifeGridCardCancelClickListener(this);
    }

    @Override
    void bindContent(LifeItem item) {
        imageView.setVisibility(View.GONE);
        // URLs past the third are never shown.
        gridLayout.setVisibility(item.imageUrls.isEmpty() ? View.GONE : View.VISIBLE);
        for (int i = 0; i < gridImages.length; i++) {
            boolean has = i < item.imageUrls.size();
            // Empty slots turn INVISIBLE rather than GONE, so they keep their space. With two
            // URLs, img_1 and img_2 load and img_3 stays blank.
            gridImages[i].setVisibility(has ? View.VISIBLE : View.INVISIBLE);
            if (has) {
                gridImages[i].loadImage(item.imageUrls.get(i), -1);
            }
        }
    }
}
