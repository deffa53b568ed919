/*
 * Runnable that hides the share hint image inside the play view. If the view is found and visible,
 * its image is cleared and it is set GONE; a missing view is ignored.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.view.View;
import android.widget.ImageView;

import cn.ralvitor.padcalendar.R;

class ShareHintHider implements Runnable {

    private final NightPlayView playView;

    ShareHintHider(NightPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void run() {
        ImageView hint = (ImageView) playView.findViewById(R.id.iv_share_hint);
        if (hint == null) {
            return;
        }
        if (hint.getVisibility() == View.VISIBLE) {
            hint.setImageResource(0);
            hint.setVisibility(View.GONE);
        }
    }
}
