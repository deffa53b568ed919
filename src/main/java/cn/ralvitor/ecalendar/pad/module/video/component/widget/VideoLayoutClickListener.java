/*
 * Click listener that tells the MainVideoLayout's play fragment updatePlayState(false), and does
 * nothing when the layout has no fragment.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget;

import android.view.View;

class VideoLayoutClickListener implements View.OnClickListener {

    final MainVideoLayout layout;

    VideoLayoutClickListener(MainVideoLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        if (layout.playFragment != null) {
            layout.playFragment.updatePlayState(false);
        }
    }
}
