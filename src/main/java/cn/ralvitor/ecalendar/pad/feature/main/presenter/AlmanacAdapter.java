package cn.ralvitor.ecalendar.pad.feature.main.presenter;

import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.mine.view.FollowView;

/** Presenter of the main almanac page; holds its view until the page goes away. */
public class AlmanacAdapter implements Cache {

    private FollowView mView;

    public AlmanacAdapter(FollowView view) {
        mView = view;
    }

    @Override
    public void clear() {
        mView = null;
    }
}
