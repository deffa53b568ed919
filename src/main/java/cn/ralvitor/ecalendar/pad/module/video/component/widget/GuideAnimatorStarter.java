/*
 * Runnable that starts the ObjectAnimator it was given, so a GuideLayout animation can be started
 * later by whatever runs this Runnable.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget;

import android.animation.ObjectAnimator;

class GuideAnimatorStarter implements Runnable {
    final GuideLayout guideLayout;
    final ObjectAnimator animator;

    GuideAnimatorStarter(GuideLayout guideLayout, ObjectAnimator animator) {
        this.guideLayout = guideLayout;
        this.animator = animator;
    }

    @Override
    public void run() {
        animator.start();
    }
}
