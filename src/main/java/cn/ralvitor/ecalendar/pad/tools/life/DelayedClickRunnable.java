/*
 * Runs the details activity's shared click listener on its comment-count text view, as if the user
 * had tapped it.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

class DelayedClickRunnable implements Runnable {
    private final LifeDetailsActivity.MessageHandler holder;

    DelayedClickRunnable(LifeDetailsActivity.MessageHandler holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.clickListener.onClick(holder.activity.commentCountText);
    }
}
