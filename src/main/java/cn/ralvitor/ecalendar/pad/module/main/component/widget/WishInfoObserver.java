/*
 * Updates only the wish dot of MainTodayLayout from a TodayInfo result: wishPointView shows when
 * wish_info.new_praise is true and is hidden otherwise. A null result, a null wish_info or a
 * failure leaves it unchanged.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.net.TodayInfoResult;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;

class WishInfoObserver extends DataCallbacks.ResultCallback {

    private final MainTodayLayout layout;

    WishInfoObserver(MainTodayLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onSuccess(Object todayInfo) {
        TodayInfoResult.TodayInfo info = (TodayInfoResult.TodayInfo) todayInfo;
        if (info != null && info.wish_info != null) {
            layout.wishPointView.setVisibility(info.wish_info.new_praise ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onFail(Object o) {
    }
}
