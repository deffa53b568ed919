/*
 * Presenter that only holds a TimeGalleryBaseView; it registers nothing, so clear() has nothing to
 * release.
 */
package cn.ralvitor.ecalendar.pad.lifecycle.presenter;

import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.lifecycle.view.TimeGalleryBaseView;

public class NoopLifecyclePresenter implements Cache {

    private TimeGalleryBaseView mView;

    public NoopLifecyclePresenter(TimeGalleryBaseView view) {
        mView = view;
    }

    @Override public void clear() {

    }

}
