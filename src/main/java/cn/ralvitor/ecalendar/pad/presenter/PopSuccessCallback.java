/*
 * Delivers the popup result requested by CalendarModePresenter.loadPopInfo to that presenter's
 * view.
 */
package cn.ralvitor.ecalendar.pad.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.mine.MinePopBean;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;

class PopSuccessCallback extends DataCallbacks.ResultCallback {
    final CalendarModePresenter owner;

    PopSuccessCallback(CalendarModePresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object o) {
        // Expects the PopBean that MinePopCallback passes on success.
        MinePopBean.PopBean data = (MinePopBean.PopBean) o;
        // A null payload shows no popup.
        if (data != null) {
            owner.view.showPopup(data);
        }
    }
}
