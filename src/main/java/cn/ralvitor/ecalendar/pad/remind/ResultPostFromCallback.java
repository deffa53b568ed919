/*
 * UI-thread runnable that delivers a RemindResultCallback success to the holder's remind view as a
 * loaded notice.
 */
package cn.ralvitor.ecalendar.pad.remind;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;

class ResultPostFromCallback implements Runnable {
    final RemindResultCallback outer;
    final Object result;

    ResultPostFromCallback(RemindResultCallback outer, Object result) {
        this.outer = outer;
        this.result = result;
    }

    @Override
    public void run() {
        // result must be an AdDexBean, or the cast throws a ClassCastException on the UI thread.
        outer.host.remindView.onNoticeLoaded((AdDexBean) result);
    }
}
