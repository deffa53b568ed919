/*
 * Resizes ImageGridView's large image view to the loaded bitmap's aspect ratio once the image
 * arrives, and hides the big-image layout when loading fails.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import cn.ralvitor.eloader.image.ETNetImageView;
import cn.ralvitor.padcalendar.R;

class ImageLoadListener implements ETNetImageView.OnImageLoadListener {

    final ImageGridView owner;

    ImageLoadListener(ImageGridView owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadSuccess(ETNetImageView view) {
        Bitmap bg = view.getImageBitmap();
        if (bg != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) owner.bigImageView.getLayoutParams();
            // The longer side is set to the common_len_400px dimension and the other side is
            // scaled by the same ratio. If that dimension resolves to 400 pixels, an 800x600
            // bitmap gives 400x300 and a 600x800 bitmap gives 300x400; square images take this
            // first branch.
            if (bg.getWidth() >= bg.getHeight()) {
                params.width = owner.context.getResources().getDimensionPixelSize(R.dimen.common_len_400px);
                // Float division keeps the ratio from truncating to zero before the final cast to
                // int.
                params.height = (int) (bg.getHeight() * (params.width * 1.0f / bg.getWidth() * 1.0f));
            } else {
                params.height = owner.context.getResources().getDimensionPixelSize(R.dimen.common_len_400px);
                params.width = (int) (bg.getWidth() * (params.height * 1.0f / bg.getHeight() * 1.0f));
            }
            owner.bigImageView.setLayoutParams(params);
        }
    }

    @Override
    public void onLoadFailed(ETNetImageView view, String url) {
        owner.bigImgLayout.setVisibility(View.GONE);
    }
}
