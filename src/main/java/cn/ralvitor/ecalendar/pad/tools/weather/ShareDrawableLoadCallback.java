/*
 * Sizes and fills the share card's banner once its drawable loads. The width is fixed to the
 * common_len_208px dimension and the height scales to keep the image's aspect ratio, so a 200 px
 * width with a 400×100 image gives 200/400×100 = 50. A null result hides the whole banner layout.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.pad.common.image.DrawableCallback;
import cn.ralvitor.padcalendar.R;

class ShareDrawableLoadCallback extends DrawableCallback {
    final ShareWeatherCard shareCard;

    ShareDrawableLoadCallback(ShareWeatherCard shareCard) {
        this.shareCard = shareCard;
    }

    @Override
    public void onDrawableReady(Drawable resource) {
        if (resource != null) {
            int defaultWidth = shareCard.context.getResources().getDimensionPixelSize(R.dimen.common_len_208px);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shareCard.bannerImageView.getLayoutParams();
            params.width = defaultWidth;
            params.height = (int) ((defaultWidth * 1.0f / resource.getIntrinsicWidth()) * 1.0f
                    * resource.getIntrinsicHeight());
            shareCard.bannerImageView.setLayoutParams(params);
            shareCard.bannerImageView.setImageDrawable(resource);
        } else {
            shareCard.bannerLayout.setVisibility(View.GONE);
        }
    }
}
