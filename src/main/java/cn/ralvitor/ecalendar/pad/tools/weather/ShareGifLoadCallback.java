/*
 * GIF counterpart of the banner sizing: the banner view gets the fixed common_len_208px width and
 * a height scaled by the GIF's intrinsic aspect ratio, so a 200 px width for a 300×150 GIF gives
 * 100 px. Only the layout is changed here; no drawable is assigned. A null GIF hides the banner
 * layout.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.view.View;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.pad.common.image.GifCallback;
import cn.ralvitor.padcalendar.R;

import com.bumptech.glide.load.resource.gif.GifDrawable;

class ShareGifLoadCallback extends GifCallback {
    final ShareWeatherCard shareCard;

    ShareGifLoadCallback(ShareWeatherCard shareCard) {
        this.shareCard = shareCard;
    }

    @Override
    public void onGifReady(GifDrawable resource) {
        if (resource != null) {
            int defaultWidth = shareCard.context.getResources().getDimensionPixelSize(R.dimen.common_len_208px);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shareCard.bannerImageView.getLayoutParams();
            params.width = defaultWidth;
            params.height = (int) ((defaultWidth * 1.0f / resource.getIntrinsicWidth()) * 1.0f
                    * resource.getIntrinsicHeight());
            shareCard.bannerImageView.setLayoutParams(params);
        } else {
            shareCard.bannerLayout.setVisibility(View.GONE);
        }
    }
}
