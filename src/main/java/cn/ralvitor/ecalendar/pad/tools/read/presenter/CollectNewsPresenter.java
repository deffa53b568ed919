/*
 * Presenter for the collected-news view; it only keeps the view passed to its constructor, and its
 * Cache clear() does nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.read.presenter;

import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.tools.read.view.CollectNewsView;

public class CollectNewsPresenter implements Cache {
    private CollectNewsView mView;

    public CollectNewsPresenter(CollectNewsView collectNewsView) {
        this.mView = collectNewsView;
    }

    @Override
    public void clear() {

    }
}
