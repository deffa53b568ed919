package cn.ralvitor.ecalendar.pad.feature.home.presenter;

import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.feature.home.view.IHomepageView;

/** Presenter of the tablet home screen; holds its view until the screen goes away. */
public class HomepagePresenter implements Cache {

    private IHomepageView view;

    public HomepagePresenter(IHomepageView view) {
        this.view = view;
    }

    @Override
    public void clear() {
        view = null;
    }
}
