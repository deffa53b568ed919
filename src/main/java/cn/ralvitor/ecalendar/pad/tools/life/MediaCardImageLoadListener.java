/*
 * Reacts to a LifeMediaCard image load. When the card's blurMode is 1, a successful load sets a
 * scaled, blurred copy of the loaded bitmap as the image view's background. A failed load hides
 * the image view.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;

import cn.ralvitor.eloader.image.ETNetImageView;

class MediaCardImageLoadListener implements ETNetImageView.ImageLoadCallback {
    final LifeMediaCard outer;

    MediaCardImageLoadListener(LifeMediaCard outer) {
        this.outer = outer;
    }


    @Override
    public void onLoadSuccess(ETNetImageView eTNetImageView) {
        // Any exception from scaling or blurring is printed, and the background stays as it was.
        try {
            if (this.outer.blurMode == 1) {
                Bitmap bmp = BitmapUtils.scaleBitmap(this.outer.imageView.getImageBitmap(), 10);
                Bitmap blurImg = BitmapUtils.fastBlur(bmp, 8, true);
                // setBackground exists from API 16; this check sends API 16 itself down the older
                // setBackgroundDrawable path, which still works there.
                if (Build.VERSION.SDK_INT > 16) {
                    this.outer.imageView.setBackground(new BitmapDrawable(blurImg));
                } else {
                    this.outer.imageView.setBackgroundDrawable(new BitmapDrawable(blurImg));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadFailed(ETNetImageView eTNetImageView, String s) {
        this.outer.imageView.setVisibility(View.GONE);
    }
}
