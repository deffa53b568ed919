/*
 * Holds the NoticeView given at construction. Its Cache clear() does nothing.
 */
package cn.ralvitor.ecalendar.pad.presenter;

import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.module.main.view.NoticeView;

public class NoticePresenter implements Cache {

    private NoticeView mView;

    public NoticePresenter(NoticeView mView) {
        this.mView = mView;
    }

    @Override
    public void clear() {

    }
}
