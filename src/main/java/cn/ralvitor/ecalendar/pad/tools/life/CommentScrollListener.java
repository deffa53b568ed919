/*
 * Loads the next page of comments when scrolling stops with the list's end in view. onScroll keeps
 * the activity's pageNumber at the count of items up to the last visible one. onScrollStateChanged
 * compares that count with the loaded comments before raising pageState and calling loadComments.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.widget.AbsListView;

/**
     * 实现滚动到底自动加载更多的滚动监听
     */
    class CommentScrollListener implements AbsListView.OnScrollListener {
        final LifeCommentDetailsActivity activity;

        CommentScrollListener(LifeCommentDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScroll(AbsListView absListView, int first, int visible, int total) {
            // With first 10 and 5 visible this stores 15, one past the last visible index.
            activity.pageNumber = first + visible;
        }

        @Override
        public void onScrollStateChanged(AbsListView absListView, int state) {
            /**
             * 滑动停止并且最后一个item可见是执行加载
             */
            if (state == SCROLL_STATE_IDLE
                    && activity.pageNumber > activity.comment.subList.size() && activity.pageSize > activity.pageState) {
                // pageState is raised before loadComments runs, and loading stops once it reaches
                // pageSize.
                activity.pageState++;
                activity.loadComments();
            }
        }
    }
