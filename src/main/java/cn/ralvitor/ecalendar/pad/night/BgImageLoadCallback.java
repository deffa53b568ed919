/*
 * Receives the result of loading the history dialog's background image, crops it, and hands the
 * crop to the dialog to be blurred.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.graphics.Bitmap;

import cn.ralvitor.eloader.image.ETNetCustomView;
import cn.ralvitor.eloader.image.ETNetImageView;
import cn.ralvitor.padcalendar.R;

class BgImageLoadCallback implements ETNetCustomView.LoadCallback {
    final NightTalkHistoryDialog dialog;

    BgImageLoadCallback(NightTalkHistoryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLoadSuccess(ETNetImageView view) {
        try {
            Bitmap bitmap = view.getImageBitmap();
            // keep only the lower two thirds of the image
            Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 3, bitmap.getWidth(), bitmap.getHeight() * 2 / 3);
            // For a 300 px tall image the crop starts at y = 100 and keeps 200 rows. Blur errors
            // are handled inside applyBlurredBackground.
            dialog.applyBlurredBackground(dialog.backgroundView, bitmap1);
        } catch (Exception ex) {
            // If getting or cropping the bitmap throws, including for a null bitmap, the view gets
            // a solid black_80 fill instead of an image.
            dialog.backgroundView.setImageResource(R.color.black_80);
            ex.printStackTrace();
        }
    }

    @Override
    public void onLoadFailed(ETNetImageView view, String uri) {
    }
}
