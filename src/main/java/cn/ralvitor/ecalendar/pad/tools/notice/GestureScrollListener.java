package cn.ralvitor.ecalendar.pad.tools.notice;

import cn.ralvitor.ecalendar.pad.common.MyGestureView;

class GestureScrollListener implements MyGestureView.GestureListener {
    final NoticeDetailActivity activity;

    GestureScrollListener(NoticeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGesture(MyGestureView.GestureEvent event) {
        // Starting a scroll removes any pending message 0. Cancelling the scroll sends it again
        // only for a notice that has a reminder (isRing not 0) and is not expired.
        if(event == MyGestureView.GestureEvent.VIEWSTARTSCROLL) {
            this.activity.handler.removeMessages(0);
        } else if(event == MyGestureView.GestureEvent.VIEWSCROLLCANCEL && this.activity.alarmBean.isRing != 0 && !this.activity.alarmBean.isExpired) {
            this.activity.handler.sendEmptyMessage(0);
        }

    }
}
