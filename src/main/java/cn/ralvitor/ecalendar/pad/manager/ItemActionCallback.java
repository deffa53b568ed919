/*
 * Routes a click in the item menu dialog to the matching CalendarEntryActions operation for one
 * entry, then cancels the owner's itemMenuDialog. It holds the entry, an optional completion
 * callback, an item callback and a key, all fixed at construction; ids other than 1 to 4 do
 * nothing.
 */
package cn.ralvitor.ecalendar.pad.manager;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.ItemMenuDialog;

class ItemActionCallback implements ItemMenuDialog.ButtonClickListener {
    ItemActionCallback(CalendarEntryActions actions, EcalendarTableDataBean dataBean, CalendarEntryActions.CompletionCallback cb, CalendarEntryActions.ItemCallback itemCallback, String s) {
        owner=actions;
        bean = dataBean;
        callback = cb;
        listener =itemCallback;
        key = s;
    }

    final CalendarEntryActions.CompletionCallback callback;
    final CalendarEntryActions owner;
    final EcalendarTableDataBean bean;
    final CalendarEntryActions.ItemCallback listener;
    final String key;

    @Override
    public void onButtonClick(int id) {
        switch (id) {
            case 1:
                owner.share(bean);
                owner.itemMenuDialog.cancel();
                break;
            case 2:
                owner.edit(bean);
                owner.itemMenuDialog.cancel();
                break;
            // For delete, a non-null completion callback takes over entirely, so confirmDelete
            // runs only when none was given.
            case 3:
                if (callback == null)
                    owner.confirmDelete(bean, listener, key);
                else
                    callback.onComplete();
                owner.itemMenuDialog.cancel();
                break;
            // After opening the detail, control falls into default, which only breaks, so nothing
            // else runs.
            case 4:
                owner.openDetail(bean);
                owner.itemMenuDialog.cancel();
            default:
                break;
        }
    }

}
