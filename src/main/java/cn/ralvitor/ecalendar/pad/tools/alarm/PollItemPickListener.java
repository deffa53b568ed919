/*
 * Receives the type and time chosen in PollTypeTimeDialog for one poll row and stores them in that
 * row's PollConfigBean. It then redraws the row's index and type/time text, using the list view's
 * type names and resources and the same formatting rules as PollAlarmListView.setData.
 */
package cn.ralvitor.ecalendar.pad.tools.alarm;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class PollItemPickListener implements PollTypeTimeDialog.PollTypeSelectListener {
    final PollAlarmListView outer;
    final PollConfigBean bean;
    final PollAlarmListView.PollItemViewHolder holder;
    final int index;

    PollItemPickListener(PollAlarmListView outer, PollConfigBean bean, PollAlarmListView.PollItemViewHolder holder, int index) {
        this.outer = outer;
        this.bean = bean;
        this.holder = holder;
        this.index = index;
    }

    @Override
    public void onTypeTimeSelected(int pollType, int pollTime) {
        // Values are stored before they are checked, so an out-of-range type ends up saved as 0 by
        // the clamp below.
        bean.pollType = pollType;
        bean.pollTime = pollTime;
        holder.indexText.setText(outer.activity.getResources().getString(R.string.alarm_poll_index, index + 1));
        StringBuilder showText = new StringBuilder();
        if (bean.pollType < 0 || bean.pollType > 3) {
            bean.pollType = 0;
        }
        showText.append(outer.typeNames[bean.pollType]);
        showText.append("   ");
        // A negative time shows the noNotice string; otherwise the minutes are split, so 90
        // becomes 01:30.
        if (bean.pollTime < 0) {
            showText.append(outer.activity.getResources().getString(R.string.noNotice));
        } else {
            int hour = bean.pollTime / 60;
            showText.append(ViewUtils.formatTwoDigits(hour)).append(":")
                    .append(ViewUtils.formatTwoDigits(bean.pollTime % 60));
        }
        holder.typeTimeText.setText(showText.toString());
    }
}
