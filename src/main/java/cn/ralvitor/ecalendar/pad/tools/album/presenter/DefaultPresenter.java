/*
 * Holds an AlbumGridView to meet the Cache contract; it has nothing to release, so clear does
 * nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.tools.album3.AlbumGridView;

public class DefaultPresenter implements Cache {

    private AlbumGridView mView;

    public DefaultPresenter(AlbumGridView view) {
        this.mView = view;
    }

    @Override
    public void clear() {

    }
}
