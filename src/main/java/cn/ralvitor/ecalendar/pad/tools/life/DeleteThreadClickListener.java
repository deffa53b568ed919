package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

/** Positive button of the delete-post confirmation: deletes the activity's post. */
class DeleteThreadClickListener implements View.OnClickListener {
    final LifeDetailsMenuListener menuListener;

    DeleteThreadClickListener(LifeDetailsMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(View v) {
        menuListener.activity.deleteThread();
    }
}
