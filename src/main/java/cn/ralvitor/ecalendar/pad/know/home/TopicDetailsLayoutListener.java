/*
 * Global layout listener bound to KnowTopicDetailsActivity that does nothing on each layout pass,
 * so registering it has no visible effect.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import android.view.ViewTreeObserver;

// 话题详情页的全局布局监听（空实现）
class TopicDetailsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final KnowTopicDetailsActivity activity;

    TopicDetailsLayoutListener(KnowTopicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
    }
}
