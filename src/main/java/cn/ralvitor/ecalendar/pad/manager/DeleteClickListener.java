/*
 * Positive-button action of the delete confirmation dialog from
 * CalendarEntryActions.confirmDelete.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;

class DeleteClickListener implements android.view.View.OnClickListener {
    final EcalendarTableDataBean bean;
    final String sourceTag;
    final CalendarEntryActions.ItemCallback listener;
    
    final CalendarEntryActions actions;

    DeleteClickListener(CalendarEntryActions calendarEntryActions, EcalendarTableDataBean ecalendarTableDataBean, String sourceTag, CalendarEntryActions.ItemCallback itemCallback) {
        actions = calendarEntryActions;
        bean = ecalendarTableDataBean;
        this.sourceTag = sourceTag;
        listener = itemCallback;
    }

    @Override
    public void onClick(View v) {
        // The entry is deleted or marked before the callback runs, so the caller refreshes against
        // the updated database.
        actions.deleteEntry(bean,sourceTag);
        if(listener != null){
            listener.accept(bean);
        }
    }
}
