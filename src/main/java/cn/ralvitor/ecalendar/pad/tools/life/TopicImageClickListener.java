/*
 * Opens the full-screen image viewer for a topic's single image when it is tapped.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.customviews.imageviewer.ImageViewer;

class TopicImageClickListener implements View.OnClickListener {

    private final UserReadItemView holder;

    TopicImageClickListener(UserReadItemView holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing when there is no item, no topic or an empty image path.
        if (holder.item == null) {
            return;
        }
        if (holder.item.topic == null) {
            return;
        }
        if (TextUtils.isEmpty(holder.item.topic.imagePath)) {
            return;
        }
        try {
            Intent intent = new Intent(holder.activity, ImageViewer.class);
            // The viewer receives a one-element path array and starts at position 0, so exactly
            // one image is shown.
            String[] paths = { holder.item.topic.imagePath };
            intent.putExtra("pic_paths", paths);
            intent.putExtra("position", 0);
            holder.activity.startActivity(intent);
        } catch (Exception e) {
            // If launching the viewer fails, the stack trace is printed and the tap is ignored.
            e.printStackTrace();
        }
    }
}
