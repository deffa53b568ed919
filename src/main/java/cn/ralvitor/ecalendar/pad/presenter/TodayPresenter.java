package cn.ralvitor.ecalendar.pad.presenter;

import cn.ralvitor.ecalendar.pad.common.base.mvp.BasePresenter;
import cn.ralvitor.ecalendar.pad.module.main.view.TodayView;

/**
 * Holds only the view. clear() releases nothing.
 */
public class TodayPresenter implements BasePresenter {

    private TodayView mView;

    public TodayPresenter(TodayView mView) {
        this.mView = mView;
    }

    @Override
    public void clear() {

    }
}
