package cn.ralvitor.ecalendar.pad.feature.main.presenter;

import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.mine.view.FansView;

/** Presenter of the main yunshi page; holds its view until the page goes away. */
public class YunShiAdapter implements Cache {

    private FansView mView;

    public YunShiAdapter(FansView view) {
        mView = view;
    }

    @Override
    public void clear() {
        mView = null;
    }
}
