/*
 * Ends reply mode when delete is pressed in an already empty reply box by clearing the reply
 * target id and showing a random comment hint.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import java.util.Random;

class EmptyInputHintListener implements View.OnKeyListener {

    final LifeDetailsActivity activity;

    EmptyInputHintListener(LifeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (TextUtils.isEmpty(activity.replyEditText.getText().toString())) {
                activity.replyCommentId = "";
                // The hint index is drawn from the whole commentHints array.
                activity.replyEditText.setHint(activity.commentHints[new Random().nextInt(activity.commentHints.length)]);
            }
        }
        // Returning false lets the delete key still reach the view's default handling.
        return false;
    }
}
