/*
 * Reads the star score from the clicked view's tag, raises anything below 1 to 1, and calls
 * updateScore only when that differs from the current score.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import android.view.View;

// 评分星级点击监听，分数至少为 1
class CommentCountClickListener implements View.OnClickListener {

    final CommentEditActivity activity;

    CommentCountClickListener(CommentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The tag must be an Integer; a null or other tag throws here.
        int clkScore = (int) view.getTag();
        if (clkScore < 1) {
            clkScore = 1;
        }
        if (activity.score != clkScore) {
            activity.updateScore(clkScore);
        }
    }
}
