/*
 * Maps taps in the share menu to actions on RecordsDetailsActivity by item index. Index 4 opens
 * the notebook group picker, 2 deletes, and 5 creates a shortcut; other indexes do nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.tools.share.ShareMenuResources;

class ShareClickListener implements ShareMenuResources.ShareItemListener {
    final RecordsDetailsActivity activity;

    ShareClickListener(RecordsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int index) {
        switch (index) {
            case 4:
                // Opens NoteBookGroupActivity in add mode; its result comes back under request
                // code 1003.
                Intent intent = new Intent(activity, NoteBookGroupActivity.class);
                intent.putExtra("isAdd", true);
                activity.startActivityForResult(intent, 1003);
                AnalyticsHelper.sendEventWithSuffix(activity.getApplicationContext(), "detail", activity.eventId, "ShortcutClick");
                return;
            case 2:
                // A record tied to the system calendar deletes the system event and triggers a
                // sync for this record's id and type fields, without showing the dialog. Other
                // records go to the confirmation dialog.
                if (activity.isSysCalendarFlag) {
                    activity.taskSyncHelper.deleteSystemEvent(activity.sysCalendarEvent, activity.delayedRunnable);
                    SyncManager.getInstance(activity.getApplicationContext()).sync(activity.recordBean.id, activity.recordBean.flag, activity.recordBean.lineType, activity.recordBean.subCatId);
                    return;
                }
                activity.showDeleteDialog();
                return;
            case 5:
                // Index 5 logs the same ShortcutClick event as index 4.
                activity.createShortcut();
                AnalyticsHelper.sendEventWithSuffix(activity.getApplicationContext(), "detail", activity.eventId, "ShortcutClick");
                return;
            default:
                return;
        }
    }
}
