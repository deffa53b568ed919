/*
 * Keeps the note fragment's animationsDisabled flag true while the expand animation runs, setting
 * it on start and clearing it on end; a repeat changes nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.view.animation.Animation;

class ExpandAnimationListener implements Animation.AnimationListener {
    final NoteEditFragment fragment;

    ExpandAnimationListener(NoteEditFragment noteEditFragment) {
        this.fragment = noteEditFragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.fragment.animationsDisabled = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.fragment.animationsDisabled = true;
    }
}
