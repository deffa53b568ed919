/*
 * Long-press handler for the notice list. It maps the pressed row to a notice bean and opens an
 * ItemMenuDialog whose buttons NoticeMenuListener handles.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.pad.common.ItemMenuDialog;

class NoticeLongClickListener implements AdapterView.OnItemLongClickListener {
    final NoticeListFragment listFragment;

    NoticeLongClickListener(NoticeListFragment noticeListFragment) {
        this.listFragment=noticeListFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are subtracted so that pos indexes the adapter.
        int pos = position - listFragment.listView.getHeaderViewsCount();
        // Rows of view type 1 get no menu; returning false leaves the long press unconsumed.
        if (this.listFragment.adapter.getItemViewType(pos) == 1) {
            return false;
        }

        ItemMenuDialog dialog2 = new ItemMenuDialog(listFragment.activity);
        int pinnedCount = listFragment.upcomingNotices.size();
        EcalendarNoticeLightBean bean;
        // rows after the pinned section are shifted by one separator row
        if (pos > pinnedCount) {
            // For example, with 3 upcoming notices, pos 5 reads pastNotices index 1.
            bean = listFragment.pastNotices.get(pos - pinnedCount - 1);
        } else {
            bean = listFragment.upcomingNotices.get(pos);
        }
        // Beans with subCatId above 999 get both extra buttons, and all other beans get neither.
        if (bean.subCatId > 999) {
            dialog2.setExtraButtonsVisible(true, true);
        } else {
            dialog2.setExtraButtonsVisible(false, false);
        }
        dialog2.setListener(new NoticeMenuListener(this, bean, dialog2, pos));
        dialog2.show();
        // Returning true consumes the long press, so no ordinary item click follows.
        return true;
    }

}
