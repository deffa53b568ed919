/*
 * Handles the cover image's network load. On success it shrinks the loaded bitmap, blurs it and
 * sets the result as the background of the holder's blur view. On failure it hides both the cover
 * image and that background. Both views are reached through the DetailHolder given at
 * construction.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import cn.ralvitor.eloader.image.ETNetImageView;

class BlurredBackgroundListener implements ETNetImageView.OnImageLoadListener {
    final DetailHolder owner;

    BlurredBackgroundListener(DetailHolder detailHolder) {
        this.owner = detailHolder;
    }

    @Override
    public void onLoadSuccess(ETNetImageView imageView) {
        // Any exception from scaling or blurring is only logged, and the background stays as it
        // was.
        try {
            Bitmap scaleBitmap = BitmapUtils.scaleBitmap(this.owner.coverImage.getImageBitmap(), 10);
            Bitmap fastBlur = BitmapUtils.fastBlur(scaleBitmap, 8, true);
            if (Build.VERSION.SDK_INT > 16) {
                this.owner.blurBackground.setBackground(new BitmapDrawable(fastBlur));
            } else {
                this.owner.blurBackground.setBackgroundDrawable(new BitmapDrawable(fastBlur));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onLoadFailed(ETNetImageView imageView, String str) {
        // 4 is View.INVISIBLE, so both views keep their layout space while hidden.
        this.owner.coverImage.setVisibility(4);
        this.owner.blurBackground.setVisibility(4);
    }
}
