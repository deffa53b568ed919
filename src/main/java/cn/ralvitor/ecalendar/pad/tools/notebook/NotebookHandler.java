/*
 * Applies the results of background loading to a RecordNoteFragment on the main thread, choosing
 * the action by msg.what. Code 4 carries one loaded page. It merges the page into the fragment's
 * shared dataList, removes a repeated itemType 3 entry, sets the footer and login-layout
 * visibility from the list size and sign-in state, and then rebinds or refreshes the adapter.
 * Messages that arrive once the activity is gone or finishing are dropped, so no view is touched
 * after that point.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;

import java.util.ArrayList;

class NotebookHandler extends Handler {
    final RecordNoteFragment fragment;

    NotebookHandler(RecordNoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 2:
                fragment.bindAdapter();
                break;
            case 3:
                fragment.refreshAdapter();
                break;
            case 4: {
                // Clearing isLoading lets the next page request start. pageNum comes from arg1 and
                // hasMore from the "isHasNextPage" flag in the bundle.
                fragment.isLoading = false;
                int tPageNum = msg.arg1;
                fragment.pageNum = tPageNum;
                Bundle b = msg.getData();
                fragment.hasMore = b.getBoolean("isHasNextPage");
                ArrayList<EcalendarTableDataBean> list = (ArrayList<EcalendarTableDataBean>) msg.obj;
                // A null list leaves dataList unchanged, but the rest of this case still runs, so
                // the footer and adapter are updated anyway.
                if (list != null) {
                    // A page number of 1 or lower replaces the list, and later pages append to it.
                    // For example, arg1 = 2 adds the new entries after the existing ones.
                    if (tPageNum <= 1) {
                        fragment.dataList.clear();
                    }
                    fragment.dataList.addAll(list);
                }
                // Compares each itemType 3 entry with the previous one by year/month/day. On the
                // first match, the element before it is marked last in its group and the match is
                // removed. At most one entry is removed per message.
                boolean noDup = true;
                EcalendarTableDataBean lastItem = null;
                for (int i = 0, n = fragment.dataList.size(); i < n && noDup; i++) {
                    EcalendarTableDataBean item = fragment.dataList.get(i);
                    if (item.itemType == 3) {
                        if (lastItem == null) {
                            lastItem = item;
                        } else if (lastItem.year == item.year && lastItem.month == item.month && lastItem.date == item.date) {
                            fragment.dataList.get(i - 1).isLastInGroup = true;
                            lastItem = item;
                            noDup = false;
                        } else {
                            lastItem = item;
                        }
                    }
                }
                if (!noDup) {
                    fragment.dataList.remove(lastItem);
                }
                // The footer shows only when there are entries and SyncPrefs returns an empty user
                // id. The login layout follows the footer except in edit mode, where it keeps its
                // current visibility.
                if (fragment.dataList.size() > 0
                        && TextUtils.isEmpty(SyncPrefs.getInstance(fragment.context).getUserId())) {
                    fragment.footerVisibility = View.VISIBLE;
                } else {
                    fragment.footerVisibility = View.GONE;
                }
                if (!fragment.isEditMode) {
                    fragment.loginLayout.setVisibility(fragment.footerVisibility);
                }
                // The first page binds a fresh adapter; later pages only refresh the existing one.
                if (tPageNum <= 1) {
                    fragment.bindAdapter();
                } else {
                    fragment.refreshAdapter();
                }
            }
            break;
            default:
                break;
        }
    }
}
