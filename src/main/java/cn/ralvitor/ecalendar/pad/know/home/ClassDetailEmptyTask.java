/*
 * Runnable tied to KnowClassDetailActivity whose run method does nothing when posted.
 */
package cn.ralvitor.ecalendar.pad.know.home;

// 空任务
class ClassDetailEmptyTask implements Runnable {

    final KnowClassDetailActivity activity;

    ClassDetailEmptyTask(KnowClassDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
