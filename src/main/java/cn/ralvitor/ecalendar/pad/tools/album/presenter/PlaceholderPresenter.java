package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import cn.ralvitor.ecalendar.pad.common.base.Cache;

/**
 * Meets the Cache contract with no view and no state, so clear does nothing.
 */
public class PlaceholderPresenter implements Cache {

    public PlaceholderPresenter() {
    }

    @Override
    public void clear() {

    }
}
