package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.tools.album3.AlbumListView;

/**
 * A Cache implementation whose clear() does nothing.
 */
public class NullPresenter implements Cache {

    /** The screen's view is not needed; BaseActivity creates presenters through this form. */
    public NullPresenter(AlbumListView view) {
    }

    @Override
    public void clear() {
    }
}
