/*
 * Holds a HomeView given at construction. Its Cache clear() does nothing.
 */
package cn.ralvitor.ecalendar.pad.presenter;

import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.mine.view.HomeView;

public class TodayPresenter implements Cache {

    private HomeView mView;

    public TodayPresenter(HomeView mView) {
        this.mView = mView;
    }

    @Override
    public void clear() {

    }
}
