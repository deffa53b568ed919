/*
 * Handles the long-press menu buttons for one notice bean at one list position. Button 1 shares
 * the notice, and button 2 opens UGCDataAddActivity for subCatId 1003, 1004 or 1005. Button 3 asks
 * for confirmation before deleting through NoticeDeleteClickListener. Button 4 moves the bean's
 * date to its next occurrence and opens it with CalendarEntryActions. Any other value does
 * nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.content.Intent;

import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.ItemMenuDialog;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;
import cn.ralvitor.ecalendar.pad.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.padcalendar.R;

class NoticeMenuListener implements ItemMenuDialog.ButtonClickListener {
    final NoticeLongClickListener owner;
    final EcalendarNoticeLightBean bean;
    final ItemMenuDialog dialog;
    /**
     * Adapter index with header rows already subtracted; the delete path uses it to remove the
     * row.
     */
    final int position;

    NoticeMenuListener(NoticeLongClickListener owner, EcalendarNoticeLightBean noticeBean, ItemMenuDialog dialog, int position) {
        this.owner=owner;
        this.bean=noticeBean;
        this.dialog=dialog;
        this.position=position;
    }

    @Override
    public void onButtonClick(int which) {
        switch (which) {
            case 1:
                // A new share dialog replaces the fragment's previous one. The same share text is
                // used as the content and as the share source.
                owner.listFragment.shareHelper = new ShareDialog(owner.listFragment.activity);
                owner.listFragment.shareHelper.shareWithContent(owner.listFragment.buildShareText(bean), owner.listFragment
                                .getString(R.string.share_ugc_desc),
                        AppConfig.shareImage, "");
                owner.listFragment.shareHelper.setShareSource(owner.listFragment.buildShareText(bean));
                owner.listFragment.shareHelper.setShareType(bean.lineType);
                owner.listFragment.shareHelper.show();
                // SyncRunnable runs 100 ms later on rootView's UI thread queue.
                owner.listFragment.rootView.postDelayed(new SyncRunnable(this), 100);
                // The menu closes only after the share dialog is shown.
                dialog.cancel();
                break;
            case 2:
                // Other subCatId values open nothing and only close the menu.
                switch (bean.subCatId) {
                    case 1003:
                    case 1004:
                    case 1005:
                        Intent intent = new Intent(owner.listFragment.activity, UGCDataAddActivity.class);
                        intent.putExtra("selectType", 2);
                        intent.putExtra("data_id", bean.id);
                        intent.putExtra("data_sub_catid", bean.subCatId);
                        owner.listFragment.activity.startActivity(intent);
                        break;
                }
                dialog.cancel();
                break;
            case 3:
                // The menu closes before the confirm dialog appears. Deletion waits for OK, and
                // Cancel is given no listener.
                dialog.cancel();
                ConfirmDialog confirmDialog = new ConfirmDialog(owner.listFragment.activity);
                confirmDialog.setTitle(R.string.notice);
                confirmDialog.setMessageResId(R.string.festival_delete);
                confirmDialog.setPositiveButton(R.string.btn_ok, new NoticeDeleteClickListener(this));
                confirmDialog.setNegativeButton(R.string.btn_cancel, null);
                confirmDialog.show();
                break;
            case 4:
                // Changes the bean that the list holds, so the row keeps the next-occurrence year,
                // month and date after the view opens.
                bean.year = bean.nextYear;
                bean.month = bean.nextMonth;
                bean.date = bean.nextDate;
                new CalendarEntryActions(owner.listFragment.getActivity()).viewEntry(bean);
                dialog.cancel();
                break;
        }
    }
}
