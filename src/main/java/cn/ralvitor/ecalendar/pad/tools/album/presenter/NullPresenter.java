package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import cn.ralvitor.ecalendar.pad.common.base.Cache;

/**
 * A Cache implementation whose clear() does nothing.
 */
public class NullPresenter implements Cache {

    @Override
    public void clear() {
    }
}
