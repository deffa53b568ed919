/*
 * Opens ImageViewer on the article's images, starting at the index read from the clicked view's
 * tag.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.customviews.imageviewer.ImageViewer;

class ImageClickListener implements View.OnClickListener {

    final LifeDetailsActivity activity;

    ImageClickListener(LifeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // If the tag is missing or not numeric, the exception is printed and no viewer opens.
            int pos = Integer.valueOf(v.getTag().toString());
            Intent intent = new Intent(activity, ImageViewer.class);
            intent.putExtra("pic_paths", activity.article.images);
            intent.putExtra("position", pos);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
