/*
 * Handles a long press on the notice list by opening an item menu for the pressed notice. Header
 * views are subtracted first so the position indexes the adapter. Entries of view type 1 are
 * ignored, and the rest are looked up in the local list or the remote list.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.pad.common.ItemMenuDialog;

class NoticeItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final NoticeListFragment2 owner;

    NoticeItemLongClickListener(NoticeListFragment2 noticeListFragment) {
        owner = noticeListFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterview, View view, int position, long id) {
        int realPos = position - owner.listView.getHeaderViewsCount();
        // Returning false leaves the long press unconsumed for type-1 rows.
        if (owner.adapter.getItemViewType(realPos) == 1) {
            return false;
        }
        ItemMenuDialog dialog = new ItemMenuDialog(owner.activity);
        EcalendarNoticeLightBean noticeBean;
        // 本地列表之后的项目来自第二个列表，中间隔一项
        if (realPos > owner.localList.size()) {
            // Example: with three local items, adapter position 5 maps to remoteList index 5 - 3 -
            // 1 = 1.
            noticeBean = (EcalendarNoticeLightBean) owner.remoteList.get(realPos - owner.localList.size() - 1);
        } else {
            noticeBean = (EcalendarNoticeLightBean) owner.localList.get(realPos);
        }
        // Sub-categories above 999 show both extra menu buttons; lower ones hide them.
        if (noticeBean.subCatId > 999) {
            dialog.setExtraButtonsVisible(true, true);
        } else {
            dialog.setExtraButtonsVisible(false, false);
        }
        // The menu listener receives the header-free position, not the raw list position.
        dialog.setListener(new NoticeItemMenuListener(this, noticeBean, dialog, realPos));
        dialog.show();
        return true;
    }
}
