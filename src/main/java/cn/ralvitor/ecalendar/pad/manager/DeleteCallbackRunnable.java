/*
 * Completes the deletion of a system-calendar entry, which CalendarEntryActions.confirmDelete
 * hands to TaskSyncHelper as its callback. It clears the CalendarEventManager cache, notifies the
 * optional item callback and then asks SyncManager to sync the entry.
 */
package cn.ralvitor.ecalendar.pad.manager;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarEventManager;

class DeleteCallbackRunnable implements Runnable {
    final CalendarEntryActions.ItemCallback listener;
    final EcalendarTableDataBean bean;
    final CalendarEntryActions actions;
    DeleteCallbackRunnable(CalendarEntryActions calendarEntryActions,
                          CalendarEntryActions.ItemCallback itemCallback, EcalendarTableDataBean ecalendarTableDataBean) {
        actions = calendarEntryActions;
        listener = itemCallback;
        bean = ecalendarTableDataBean;
    }

    @Override
    public void run()
    {
        CalendarEventManager.clearCache();
        if (listener != null)
            listener.accept(bean);

        // Uses the entry's current flag, which this path never sets to 7, and the application
        // context, since the activity may have closed by then.
        SyncManager.getInstance(ApplicationManager.appContext).sync(bean.id, bean.flag, bean.lineType, bean.subCatId);
    }
}
