package cn.ralvitor.ecalendar.pad.feature.main.presenter;

import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.mine.view.MineView;

/** Presenter of the almanac page: showing the page shows its tab, hiding it hides the loading. */
public class WeatherAdapter implements Cache {

    private MineView mView;

    public WeatherAdapter(MineView view) {
        mView = view;
    }

    @Override
    public void clear() {
        mView = null;
    }

    public void handleFragmentHiddenChanged(boolean hidden) {
        if (!hidden) {
            mView.showLoading();
        } else {
            mView.hideLoading();
        }
    }
}
