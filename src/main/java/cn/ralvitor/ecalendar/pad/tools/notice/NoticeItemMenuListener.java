/*
 * Carries out the action chosen in a notice item's menu for the bean that was long-pressed. Type 1
 * shares the entry, type 2 opens the editor for supported sub-categories, type 3 asks for
 * confirmation before deleting, and type 4 opens the entry's detail view using its lunar date. It
 * reaches the notice-list fragment through the long-click listener that created it.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.content.Intent;

import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.ItemMenuDialog;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.padcalendar.R;

class NoticeItemMenuListener implements ItemMenuDialog.ButtonClickListener {
    final NoticeItemLongClickListener longClickListener;
    final EcalendarNoticeLightBean noticeBean;
    final ItemMenuDialog dialog;
    /**
     * Adapter position of the pressed item, with header views already removed.
     */
    final int position;

    NoticeItemMenuListener(NoticeItemLongClickListener listener, EcalendarNoticeLightBean bean, ItemMenuDialog noticeDialog, int i) {
        longClickListener = listener;
        noticeBean = bean;
        dialog = noticeDialog;
        position = i;
    }

    @Override
    public void onMenuAction(int menuType) {
        NoticeListFragment2 owner = longClickListener.owner;
        switch (menuType) {
            case 1:
                owner.shareDialog = new SharePopupDialog(owner.activity);
                // Sub-categories 1003 and 1004 share with the birthday image; all others use the
                // countdown image.
                int resId = noticeBean.subCatId != 1003 && noticeBean.subCatId != 1004
                        ? R.drawable.share_count_down : R.drawable.share_birthday;
                // The same share URL is used both as the link that is shared and as the recorded
                // share source.
                owner.shareDialog.shareWithType(owner.getShareUrl(noticeBean),
                        owner.getString(R.string.birthday_share_desc),
                        resId, "");
                owner.shareDialog.setShareSource(owner.getShareUrl(noticeBean));
                owner.shareDialog.reportShare(noticeBean.shareContent);
                owner.shareDialog.show();
                dialog.cancel();
                break;
            case 2:
                // Only sub-categories 1003, 1004 and 1005 open the editor, with selectType 2 and
                // the record's id under "data_id", the same key AddMemorialFragment reads. Other
                // sub-categories only close the menu.
                switch (noticeBean.subCatId) {
                    case 1003:
                    case 1004:
                    case 1005:
                        Intent intent = new Intent(owner.activity, UGCDataAddActivity.class);
                        intent.putExtra("selectType", 2);
                        intent.putExtra("data_id", noticeBean.id);
                        intent.putExtra("data_sub_catid", noticeBean.subCatId);
                        owner.activity.startActivity(intent);
                        break;
                    default:
                        break;
                }
                dialog.cancel();
                break;
            case 3:
                // The menu is closed before the confirmation appears; the deletion itself runs
                // only from the positive button's NoticeDeleteClickListener.
                dialog.cancel();
                ConfirmDialog confirmDialog = new ConfirmDialog(owner.activity);
                confirmDialog.setTitle(R.string.notice);
                confirmDialog.setMessageResId(R.string.festival_delete);
                confirmDialog.setPositiveButton(R.string.btn_ok, new NoticeDeleteClickListener(this));
                confirmDialog.setNegativeButton(R.string.btn_cancel, null);
                confirmDialog.show();
                break;
            case 4:
                // The lunar year, month and day are copied into the display fields before the
                // detail view is opened, so the view is given the lunar date.
                noticeBean.displayYear = noticeBean.lunarYear;
                noticeBean.displayMonth = noticeBean.lunarMonth;
                noticeBean.displayDay = noticeBean.lunarDay;
                new CalendarEntryActions(owner.activity).viewEntry(noticeBean);
                dialog.cancel();
                break;
        }
    }
}
