/*
 * Blurs the image that a network image view has just loaded and shows it as the herald view's
 * background. On success it crops the bottom two thirds of the bitmap, scales it, blurs it and
 * sets it on mIvBlurBg; a failed load is ignored.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.graphics.Bitmap;

import cn.ralvitor.ecalendar.pad.tools.life.BitmapUtils;
import cn.ralvitor.eloader.image.ETNetImageView;

class NightHeraldBlurLoader implements ETNetImageView.ImageLoadListener {
    final NightHeraldView heraldView;

    NightHeraldBlurLoader(final NightHeraldView nightHeraldView) {
        this.heraldView = nightHeraldView;
    }

    @Override
    public void onLoadSuccess(final ETNetImageView etNetImageView) {
        // Catching Throwable also covers a missing bitmap and out-of-memory errors, so a failed
        // blur leaves the old background instead of crashing. The crop starts at height/3 and
        // spans height*2/3 rows: a 300-pixel-high image keeps rows 100 to 299.
        try {
            final Bitmap imageBitmap = etNetImageView.getImageBitmap();
            this.heraldView.mIvBlurBg.setImageBitmap(BitmapUtils.fastBlur(BitmapUtils.scaleBitmap(Bitmap.createBitmap(imageBitmap, 0, imageBitmap.getHeight() / 3, imageBitmap.getWidth(), imageBitmap.getHeight() * 2 / 3), 10), 8, true));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onLoadFailed(final ETNetImageView etNetImageView, final String s) {
    }
}
