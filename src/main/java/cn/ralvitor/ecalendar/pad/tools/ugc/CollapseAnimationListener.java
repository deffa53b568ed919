/*
 * Keeps the note fragment's animationsDisabled flag true while the collapse animation runs,
 * setting it on start and clearing it on end; a repeat changes nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.view.animation.Animation;

class CollapseAnimationListener implements Animation.AnimationListener {
    final NoteEditFragment fragment;

    CollapseAnimationListener(NoteEditFragment noteEditFragment) {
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
