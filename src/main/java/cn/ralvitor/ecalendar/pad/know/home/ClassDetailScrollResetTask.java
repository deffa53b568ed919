/*
 * Runnable that, when run, scrolls the activity's scrollView back to position (0, 0).
 */
package cn.ralvitor.ecalendar.pad.know.home;

// 把滚动位置复位到顶部的任务
class ClassDetailScrollResetTask implements Runnable {

    final KnowClassDetailActivity activity;

    ClassDetailScrollResetTask(KnowClassDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.scrollTo(0, 0);
    }
}
