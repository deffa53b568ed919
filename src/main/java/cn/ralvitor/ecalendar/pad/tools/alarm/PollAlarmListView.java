/*
 * Builds a vertical list of poll alarm rows, with one inflated row per PollConfigBean showing its
 * 1-based index, a type name and an HH:MM time. Tapping a row opens PollTypeTimeDialog preloaded
 * with that row's bean. A PollItemPickListener then writes the choice back into the same bean and
 * redraws only that row's text. The beans passed to setData are therefore shared with the rows and
 * edited in place.
 */
package cn.ralvitor.ecalendar.pad.tools.alarm;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

public class PollAlarmListView extends LinearLayout {

    Activity activity;
    String[] typeNames;

    public PollAlarmListView(Activity activity) {
        super(activity);
        this.activity = activity;
        // Type labels are looked up by pollType, so this array needs at least four entries to
        // cover the 0..3 range kept below.
        typeNames = activity.getResources().getStringArray(R.array.alarm_poll_type);
        setOrientation(VERTICAL);
    }

    public void setData(ArrayList<PollConfigBean> beans) {
        // Null or empty input returns before removeAllViews, so the rows already shown stay on
        // screen.
        if(beans == null || beans.size() <= 0) {
            return;
        }
        removeAllViews();
        for(int i = 0; i < beans.size(); i++) {
            PollItemViewHolder holder = new PollItemViewHolder();
            View v = LayoutInflater.from(activity).inflate(R.layout.adapter_poll_alarm, null);
            holder.indexText = v.findViewById(R.id.text_index);
            holder.typeTimeText = v.findViewById(R.id.text_type_time);
            holder.typeTimeLayout = v.findViewById(R.id.ll_type_time);
            holder.lineImage = v.findViewById(R.id.image_line);
            PollConfigBean bean = beans.get(i);
            // Each listener captures its own bean, position and holder, so a tap edits the
            // matching row.
            holder.typeTimeLayout.setOnClickListener(new PollItemClickListener(bean, i, holder));
            holder.indexText.setText(activity.getResources().getString(R.string.alarm_poll_index, i + 1));
            StringBuilder showText = new StringBuilder();
            // Types outside 0..3 are reset to 0 on the bean itself, which keeps the typeNames
            // lookup in bounds.
            if (bean.pollType < 0 || bean.pollType > 3) {
                bean.pollType = 0;
            }
            showText.append(typeNames[bean.pollType]);
            showText.append("   ");
            // pollTime is split into hours and minutes, so 485 gives 8 and 5 and shows as 08:05;
            // any negative value shows the noNotice string instead.
            if (bean.pollTime < 0) {
                showText.append(activity.getResources().getString(R.string.noNotice));
            } else {
                int hour = bean.pollTime / 60;
                showText.append(ViewUtils.formatTwoDigits(hour)).append(":")
                        .append(ViewUtils.formatTwoDigits(bean.pollTime % 60));
            }
            holder.typeTimeText.setText(showText.toString());
            // The divider image is hidden under the last row only.
            if(i == beans.size() - 1) {
                holder.lineImage.setVisibility(GONE);
            } else {
                holder.lineImage.setVisibility(VISIBLE);
            }
            addView(v);
        }
    }

    class PollItemClickListener implements OnClickListener {

        PollConfigBean bean;
        int position;
        PollItemViewHolder holder;

        public PollItemClickListener(PollConfigBean bean, int position, PollItemViewHolder holder) {
            this.bean = bean;
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if(holder == null || bean == null) {
                return;
            }
            // Only taps on the type/time area open the dialog.
            if(v == holder.typeTimeLayout) {
                showPollDialog(bean, position, holder);
            }
        }
    }

    private void showPollDialog(PollConfigBean bean, int position, PollItemViewHolder holder) {
        PollTypeTimeDialog dialog = new PollTypeTimeDialog(activity);
        // The title reuses the row's index string with the 1-based position, so position 0 is
        // titled as item 1.
        dialog.setTitle(String.format(activity.getResources().getString(R.string.alarm_poll_index) ,position + 1));
        dialog.setRepeatValue(bean.pollType, bean.pollTime);
        // The pick listener shares the bean and the holder, so confirming updates both the data
        // and the visible row without rebuilding the list.
        dialog.setSelectionListener(new PollItemPickListener(this, bean, holder, position));
        dialog.show();
    }

    /**
     * Returns the layout itself, for callers that add it to another container.
     */
    public View getRoot() {
        return this;
    }


    /**
     * Caches a row's views so the click and pick listeners can update its text without searching
     * the row again.
     */
    class PollItemViewHolder {
        TextView indexText;
        TextView typeTimeText;
        LinearLayout typeTimeLayout;
        ImageView lineImage;
    }
}
