package cn.ralvitor.ecalendar.pad.life.video;

import android.view.View;

/**
 * Bus event of a video view going full screen (index 1) or back into its page (index 0); the
 * screen that shows it moves view accordingly.
 */
public class VideoViewHolder {
    public View view;
    public int index;
}
