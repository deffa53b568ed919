/*
 * Marks the comment details screen's result as OK whenever the adapter reports a comment change,
 * so the screen that opened it can see that something changed; the other adapter callbacks do
 * nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;

/**
     * 评论有变化时设置返回结果
     */
    class CommentResultListener implements CommentAdapter.ResultCallback {
        final LifeCommentDetailsActivity activity;

        CommentResultListener(LifeCommentDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLoadStart() {
        }

        @Override
        public void onCommentChanged(int count , int add_comment_count) {
            // Only the result code is set; the total and added counts are ignored.
            activity.setResult(Activity.RESULT_OK);
        }

        @Override
        public void onProgress(int current, int total) {
        }

        @Override
        public void onUpdate(int count, int add_comment_count, boolean isHotCount) {
        }

    }
