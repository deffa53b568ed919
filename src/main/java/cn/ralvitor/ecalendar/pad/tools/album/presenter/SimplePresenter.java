package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.tools.album3.AlbumSearchView;

/**
 * Holds an AlbumSearchView to meet the Cache contract; it has nothing to release, so clear does
 * nothing.
 */
public class SimplePresenter implements Cache {

    private AlbumSearchView mView;

    public SimplePresenter(AlbumSearchView view) {
        this.mView = view;
    }

    @Override
    public void clear() {

    }
}
