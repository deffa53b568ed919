/*
 * Handles the result of an image load for TodayShareActivity. It stores the loaded bitmap, sets a
 * blurred backdrop made from the image's centre, and schedules the activity's populateContent.
 * Load failures are ignored.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.graphics.Bitmap;

import cn.ralvitor.ecalendar.pad.tools.life.BitmapUtils;
import cn.ralvitor.eloader.image.ETNetImageView;

class ImageLoadCallback implements ETNetImageView.ImageLoadListener {

    final TodayShareActivity ac;

    ImageLoadCallback(TodayShareActivity activity) {
        this.ac = activity;
    }

    @Override
    public void onLoadSuccess(ETNetImageView imageView) {
        ac.bgBitmap = imageView.getImageBitmap();
        Bitmap image = imageView.getImageBitmap();
        int w = image.getWidth();
        int h = image.getHeight();
        // The crop starts one third in on each axis and is one third wide and tall. For example, a
        // 900x600 image gives a 300x200 crop at (300, 200). An image under 3 px on a side gives a
        // size of 0, which Bitmap.createBitmap rejects, and that call is outside the try.
        int wExceptW = w / 3;
        int hExceptH = h / 3;
        // Blurred background from the centre third of the image
        Bitmap bg = Bitmap.createBitmap(image, wExceptW, hExceptH, wExceptW, hExceptH);
        // Failures while scaling or blurring are only printed; the backdrop is then left
        // unchanged.
        try {
            Bitmap scaledBitmap = BitmapUtils.scaleBitmap(bg, 10);
            Bitmap blurBitmap = BitmapUtils.fastBlur(scaledBitmap, 8, true);
            ac.mPicBgImg.setImageBitmap(blurBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // populateContent is posted 50 ms later through the activity whether or not the blur
        // succeeded.
        ac.postRunnable(() -> ac.populateContent(), 50L);
    }

    @Override
    public void onLoadFailed(ETNetImageView imageView, String url) {

    }
}
