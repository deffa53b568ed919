/*
 * Routes the mine page's events to the table view and to MinePopManager: visibility changes, alarm
 * taps, the top ad, the schedule data and saving ad data. Replies for the ad and the schedule come
 * back through MinePageAdCallback and MineUgcCallback. clear does nothing.
 */
package cn.ralvitor.ecalendar.pad.mine.presenter;

import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.mine.model.MinePopManager;
import cn.ralvitor.ecalendar.pad.mine.view.CalendarTableView;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataAlarmBean;

public class MinePresenter implements Cache{
    CalendarTableView mView;
    private MinePopManager mModel;

    public MinePresenter(CalendarTableView view) {
        this.mView = view;
        mModel = new MinePopManager();
    }

    @Override
    public void clear() {
    }

    // 处理事件：fragment显示隐藏状态变化
    public void handleFragmentHiddenChanged(boolean hidden) {
        // Becoming visible shows the empty table; being hidden ends a table refresh.
        if (!hidden) {
            mView.showTableEmpty();
        } else {
            mView.finishTableRefresh();
        }
    }

    // 处理事件：闹钟响铃界面的点击事件
    public void handleAlarmRingClick(EcalendarTableDataAlarmBean bean, int index) {
        if (bean != null) {
            mModel.updateAlarm(bean);
            mView.showTableError(index);
        }
    }

    // 请求我的页面广告
    public void queryMinePageAd(boolean isReset) {
        // A reset only shows the loading state and sends no ad request; the ad is loaded only when
        // isReset is false.
        if (isReset) {
            mView.showTableLoading();
        } else {
            mModel.loadTopAd(new MinePageAdCallback(this));
        }
    }

    // 加载我的页面UGC数据
    public void queryMineUgcData() {
        mModel.loadSchedule(new MineUgcCallback(this));
    }

    // 处理广告刷新
    public void handleAdRefresh(String data) {
        if (!StringUtils.isBlank(data)) {
            mModel.saveCommonData(data);
        }
    }
}
