/*
 * Applies the results of WeatherListLoader to an EnvironmentStatusActivity. Message 1001 replaces
 * the list with the first page, 1002 appends a later page, 1003 hides the footer after a failure,
 * and 1004 runs reportExposure. Each data message also sets the footer from activity.canLoadMore,
 * which the loader sets before posting, so the value belongs to the page being applied.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class WeatherListHandler extends Handler {
    final EnvironmentStatusActivity activity;

    WeatherListHandler(EnvironmentStatusActivity environmentStatusActivity) {
        this.activity = environmentStatusActivity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1001:
                // For the first page the shown items are replaced. If the result is empty, the
                // list view and footer are left as they were, but the exposure report is still
                // scheduled.
                this.activity.pendingItems = (ArrayList) message.obj;
                this.activity.items.clear();
                this.activity.items.addAll(this.activity.pendingItems);
                if (this.activity.items.size() > 0) {
                    this.activity.listView.setVisibility(0);
                    this.activity.adapter.setItems(this.activity.items);
                    this.activity.adapter.notifyDataSetChanged();
                    // canLoadMore 1 shows the footer; any other value hides it.
                    if (this.activity.canLoadMore == 1) {
                        this.activity.footerView.setContentVisibility(0);
                    } else {
                        this.activity.footerView.setContentVisibility(8);
                    }
                }
                // Message 1004 reports exposure 500 ms later.
                this.activity.handler.sendEmptyMessageDelayed(1004, 500);
                return;
            case 1002:
                // Appends the page even when it is empty. Unlike 1001, it leaves listView
                // visibility alone and schedules no exposure report.
                this.activity.pendingItems = (ArrayList) message.obj;
                this.activity.items.addAll(this.activity.pendingItems);
                this.activity.adapter.setItems(this.activity.items);
                this.activity.adapter.notifyDataSetChanged();
                if (this.activity.canLoadMore == 1) {
                    this.activity.footerView.setContentVisibility(0);
                    return;
                } else {
                    this.activity.footerView.setContentVisibility(8);
                    return;
                }
            case 1003:
                // Only the footer changes; the items and the list are left as they were.
                this.activity.footerView.setContentVisibility(8);
                return;
            case 1004:
                this.activity.reportExposure();
                return;
            default:
                return;
        }
    }
}
