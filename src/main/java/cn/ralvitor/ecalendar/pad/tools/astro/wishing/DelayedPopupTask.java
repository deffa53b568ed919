/*
 * Waits a further 200 ms on the head view's handler, then runs PopupShowTask to show the popup.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

/**
 * 延迟弹出事件任务
 */
class DelayedPopupTask implements Runnable {
    final WishHeadView2 owner;

    DelayedPopupTask(WishHeadView2 headView) {
        owner = headView;
    }

    public void run() {
        owner.handler.postDelayed(new PopupShowTask(this), 200L);
    }
}
