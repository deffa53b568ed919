/*
 * Forwards the schedule list built by MinePopManager.loadSchedule to the callback's onSuccess on
 * the main thread, and any error to onFail. Nothing happens when the callback is null. The list
 * arrives already ordered: alarms first, then festivals and notices by time.
 */
package cn.ralvitor.ecalendar.pad.mine.model;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

import java.util.List;

/**
 * 获取日程
 */

class TableDataSubscriber extends rx.Subscriber<List<EcalendarTableDataBean>> {

    final MinePopManager presenter;
    final CallbackHolder.EmptyCallback callback;

    TableDataSubscriber(MinePopManager presenter, CallbackHolder.EmptyCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onNext(List<EcalendarTableDataBean> beans) {
        if (callback != null) {
            callback.onSuccess(beans);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (callback != null) {
            callback.onFail(e);
        }
    }

    @Override
    public void onCompleted() {
        // 完成
    }
}
