/*
 * Presenter that asks a RefreshView to redraw its calendar each time a ValueHolderG is posted on
 * the default EventBus. It registers in the constructor and keeps receiving events until clear()
 * unregisters it.
 */
package cn.ralvitor.ecalendar.pad.account.presenter;

import cn.ralvitor.ecalendar.pad.account.view.RefreshView;
import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.sync.params.ValueHolderG;

import de.greenrobot.event.EventBus;

public class EventRefreshPresenter implements Cache {

    private RefreshView mView;

    public EventRefreshPresenter(RefreshView view) {
        mView = view;
        EventBus.getDefault().register(this);
    }

    @Override public void clear() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any ValueHolderG triggers a calendar redraw; its contents are not read.
     */
    public void onEventMainThread(ValueHolderG syncEvent) {

        this.mView.refreshCalendar();

    }
}
