/*
 * Runs on the Looper given at construction and applies results to LifeCardController by message
 * code. Code 1000 shows the stored fortune result, 1002 replaces the list, 1003 appends to it,
 * 1004 and 1006 refresh the list view, 1005 binds a card item, and 1007 refreshes the header and
 * then the data. Any exception while handling a message is printed and the message is dropped.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.CardItemBean;

import java.util.ArrayList;

class MainMessageHandler extends Handler {

    final LifeCardController host;

    MainMessageHandler(LifeCardController host, Looper looper) {
        super(looper);
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            if (msg.what == 1000) {
                // BirthInfoRequestTask sends 1000 only after storing a non-null result whose
                // status is 1000.
                LifeCardController.showResult(host, host.result.data);
            } else if (msg.what == 1002) {
                ArrayList list = (ArrayList) msg.obj;
                // An empty list leaves the current data and footer as they are, and schedules no
                // refresh.
                if (list.size() > 0) {
                    host.dataList.clear();
                    host.dataList.addAll(list);
                    host.listAdapter.setData(host.dataList);
                    host.listAdapter.notifyDataSetChanged();
                    // A loadMoreState of 1 shows the footer's content; any other value hides it.
                    if (host.loadMoreState == 1) {
                        host.footerView.setContentVisibility(View.VISIBLE);
                    } else {
                        host.footerView.setContentVisibility(View.GONE);
                    }
                    // After a full replacement, a refresh (code 1004) follows 500 ms later through
                    // the host's handler.
                    host.handler.sendEmptyMessageDelayed(1004, 500L);
                }
            } else if (msg.what == 1003) {
                ArrayList list = (ArrayList) msg.obj;
                // Appending runs even for an empty list and, unlike 1002, schedules no delayed
                // refresh.
                host.dataList.addAll(list);
                host.listAdapter.setData(host.dataList);
                host.listAdapter.notifyDataSetChanged();
                if (host.loadMoreState == 1) {
                    host.footerView.setContentVisibility(View.VISIBLE);
                } else {
                    host.footerView.setContentVisibility(View.GONE);
                }
            } else if (msg.what == 1004) {
                host.refreshListView();
            } else if (msg.what == 1005) {
                // msg.obj must be a CardItemBean; any other object throws and is caught below.
                host.bindCardItem((CardItemBean) msg.obj);
            } else if (msg.what == 1006) {
                host.refreshListView();
            } else if (msg.what == 1007) {
                host.refreshHeaderView();
                host.refreshData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
