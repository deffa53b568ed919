package cn.ralvitor.ecalendar.pad.feature.main.presenter;

import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.common.base.view.BaseView;

/** Presenter of the reward video page; holds its view until the page goes away. */
public class RewardVideoPresenter implements Cache {

    private BaseView mView;

    public RewardVideoPresenter(BaseView view) {
        mView = view;
    }

    @Override
    public void clear() {
        mView = null;
    }
}
