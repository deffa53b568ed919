/*
 * Grows a view's layout height linearly from zero to targetHeight as the animation runs, making
 * the view visible on the first frame.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ExpandAnimation extends Animation {
    final NoteEditFragment fragment;
    final int targetHeight;
    final View view;

    ExpandAnimation(NoteEditFragment noteEditFragment, View view, int i) {
        this.fragment = noteEditFragment;
        this.view = view;
        this.targetHeight = i;
    }

    @Override // android.view.animation.Animation
    protected void applyTransformation(float f, Transformation transformation) {
        // On the first frame the height is zeroed before the view is made VISIBLE (0), so the view
        // starts from nothing instead of its old size.
        if (f == 0.0f) {
            this.view.getLayoutParams().height = 0;
            this.view.setVisibility(0);
            this.view.requestLayout();
            return;
        }
        // The height is f times targetHeight, cast to int; with 300 and f = 0.5 it is 150, and at
        // f = 1 it reaches the full 300.
        this.view.getLayoutParams().height = (int) (f * this.targetHeight);
        this.view.requestLayout();
    }

    @Override // android.view.animation.Animation
    public boolean willChangeBounds() {
        return true;
    }
}
