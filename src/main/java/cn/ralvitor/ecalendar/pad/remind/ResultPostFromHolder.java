/*
 * UI-thread runnable that delivers a RemindCallbackImpl success to the controller's remind view as
 * a loaded notice.
 */
package cn.ralvitor.ecalendar.pad.remind;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;

class ResultPostFromHolder implements Runnable {
    final RemindCallbackImpl outer;
    final Object result;

    ResultPostFromHolder(RemindCallbackImpl outer, Object result) {
        this.outer = outer;
        this.result = result;
    }

    @Override
    public void run() {
        // result must be an AdDexBean, or the cast throws a ClassCastException when the runnable
        // runs.
        outer.controller.remindView.onNoticeLoaded((AdDexBean) result);
    }
}
