/*
 * Handles the button chosen in the long-press menu for one displayed alarm. The bean is looked up
 * by the stored position when a button is clicked. Button 1 shares the alarm, 2 opens the editor,
 * 3 asks for confirmation before deleting, and 4 opens the detail screen. Any other value does
 * nothing and leaves the dialog open.
 */
package cn.ralvitor.ecalendar.pad.tools.alarm;

import android.content.Intent;

import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.ItemMenuDialog;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataAlarmBean;
import cn.ralvitor.ecalendar.pad.tools.notice.NoticeDetailActivity;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.padcalendar.R;

class AlarmMenuCallback implements ItemMenuDialog.ButtonClickListener {
    final ItemMenuDialog dialog;

    final AlarmItemLongClickListener owner;

    final int position;

    AlarmMenuCallback(AlarmItemLongClickListener listener, int position, ItemMenuDialog dialog) {
        owner = listener;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick(int which) {
        // The bean is read from displayBeans at click time, so the position must still be in
        // range. The long-press handler checked the range only when the menu opened.
        final EcalendarTableDataAlarmBean alarmBean = owner.owner.displayBeans.get(position);
        switch (which) {
            case 1:
                // A new share dialog replaces the fragment's shareHelper each time. The same built
                // title serves as the share text and as the share source, and the bean's sid is
                // reported.
                owner.owner.shareHelper = new SharePopupDialog(owner.owner.activity);
                MLog.d(owner.owner.buildTitle(alarmBean));
                owner.owner.shareHelper.shareWithType(owner.owner.buildTitle(alarmBean),
                        owner.owner.getString(R.string.share_ugc_desc), R.drawable.share_alarm, "");
                owner.owner.shareHelper.setShareSource(owner.owner.buildTitle(alarmBean));
                owner.owner.shareHelper.reportShare(alarmBean.sid);
                owner.owner.shareHelper.show();
                // After the share dialog is shown, a screenshot step is queued on the UI thread
                // through AlarmRefreshRunnable, and then the menu closes.
                owner.owner.activity.runOnUiThread(new AlarmRefreshRunnable(this));
                dialog.cancel();
                break;
            case 2:
                Intent editIntent = new Intent(owner.owner.activity, UGCDataAddActivity.class);
                editIntent.putExtra("selectType", 5);
                editIntent.putExtra("data_id", alarmBean.id);
                // Poll alarms (is_polling 1) also get tabId 1. A bean whose alarmBean is null gets
                // no tabId.
                if (alarmBean.alarmBean != null && alarmBean.alarmBean.is_polling == 1)
                    editIntent.putExtra("tabId", 1);
                owner.owner.activity.startActivity(editIntent);
                dialog.cancel();
                break;
            case 3:
                // The menu closes before the confirm dialog opens. Only the OK button deletes,
                // through DeleteAlarmClickListener, using the bean captured now. Cancel has no
                // listener.
                dialog.cancel();
                ConfirmDialog confirmDialog = new ConfirmDialog(owner.owner.activity);
                confirmDialog.setTitle(R.string.notice);
                confirmDialog.setMessageResId(R.string.alarm_delete);
                confirmDialog.setPositiveButton(R.string.btn_ok, new DeleteAlarmClickListener(this, alarmBean));
                confirmDialog.setNegativeButton(R.string.btn_cancel, null);
                confirmDialog.show();
                break;
            case 4:
                Intent detailIntent = new Intent(owner.owner.activity, NoticeDetailActivity.class);
                detailIntent.putExtra("dataId", alarmBean.id);
                owner.owner.activity.startActivity(detailIntent);
                dialog.cancel();
                break;
        }
    }
}
