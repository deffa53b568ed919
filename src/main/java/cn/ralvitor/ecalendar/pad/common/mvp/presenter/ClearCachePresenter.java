package cn.ralvitor.ecalendar.pad.common.mvp.presenter;

import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.common.base.view.BaseView;

/** The presenter of the home and clear-cache screens; it keeps its view until the view is destroyed. */
public class ClearCachePresenter implements Cache {
    private BaseView view;

    public ClearCachePresenter(BaseView view) {
        this.view = view;
    }

    @Override
    public void clear() {
        view = null;
    }
}
