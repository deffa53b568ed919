/*
 * Holds the PopupView given at construction. Its Cache clear() does nothing.
 */
package cn.ralvitor.ecalendar.pad.presenter;

import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.module.main.view.PopupView;

public class PopupPresenter implements Cache {

    private PopupView mView;

    public PopupPresenter(PopupView mView) {
        this.mView = mView;
    }

    @Override
    public void clear() {

    }
}
