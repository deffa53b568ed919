/*
 * Holds a PageView and forwards fragment visibility changes to it as show or hide calls. Its Cache
 * clear() does nothing.
 */
package cn.ralvitor.ecalendar.pad.presenter;

import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.module.main.view.PageView;

public class PagePresenter implements Cache {

    private PageView mView;

    public PagePresenter(PageView mView) {
        this.mView = mView;
    }

    @Override
    public void clear() {

    }
    /**
     * False means the fragment became visible, so onPageShow runs. True runs onPageHide.
     */
    public void handleFragmentHiddenChanged(boolean hidden) {
        if (!hidden) {
            mView.onPageShow();
        } else {
            mView.onPageHide();
        }
    }
}
