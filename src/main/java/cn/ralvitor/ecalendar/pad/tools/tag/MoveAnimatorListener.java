/*
 * Cleans up after ChannelAdapter.animateDrop: when the animation ends it removes the snapshot
 * image from its parent and shows again the item that animateDrop hid. Start, cancel and repeat do
 * nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.tag;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class MoveAnimatorListener implements com.nineoldandroids.animation.Animator.AnimatorListener {

    final ChannelAdapter adapter;
    final  ViewGroup parent;
    final ImageView dragView;
    final View itemView;

    MoveAnimatorListener(ChannelAdapter adapter, ViewGroup parent, ImageView dragView, View itemView) {
        this.adapter = adapter;
        this.parent = parent;
        this.dragView = dragView;
        this.itemView = itemView;
    }

    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        this.parent.removeView(this.dragView);
        // Only the INVISIBLE state set by animateDrop is undone, so any other visibility is kept.
        if (this.itemView.getVisibility() == View.INVISIBLE) {
            this.itemView.setVisibility(View.VISIBLE);
        }

    }

    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
    }

    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
    }

    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {
    }

}
