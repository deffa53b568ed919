/*
 * Shrinks a view's layout height linearly from targetHeight to zero as the animation runs, and
 * removes the view from the layout on the last frame.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseAnimation extends Animation {
    final NoteEditFragment fragment;
    final int targetHeight;
    final View view;

    CollapseAnimation(NoteEditFragment noteEditFragment, View view, int i) {
        this.fragment = noteEditFragment;
        this.view = view;
        this.targetHeight = i;
    }

    @Override // android.view.animation.Animation
    protected void applyTransformation(float f, Transformation transformation) {
        // On the final frame the view is set to GONE (8) instead of being given height 0, and its
        // layout height stays at the last value computed.
        if (f == 1.0f) {
            this.view.setVisibility(8);
            return;
        }
        ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
        // The height is targetHeight times (1 − f); with 300 and f = 0.25 it becomes 225, and the
        // cast truncates any fraction.
        layoutParams.height = (int) (this.targetHeight - (this.targetHeight * f));
        this.view.requestLayout();
    }

    @Override // android.view.animation.Animation
    public boolean willChangeBounds() {
        return true;
    }
}
