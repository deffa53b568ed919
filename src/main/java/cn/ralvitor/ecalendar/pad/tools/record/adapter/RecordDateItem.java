/*
 * Renders a section header row for the record list: a divider image and a month label, inflated
 * from one of two layouts chosen by notebook mode. The holder is kept as the view's tag, so a
 * recycled header reaches its children without another lookup. Starred entries get a fixed header
 * text, recent ones a string resource, and the rest their header year and two-digit month with the
 * 年 and 月 suffixes.
 */
package cn.ralvitor.ecalendar.pad.tools.record.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class RecordDateItem extends RecordItemBase {
    /**
     * Fixed at construction; it picks the layout and, after the label is set, forces the divider
     * hidden.
     */
    private boolean noteBookMode;

    public RecordDateItem(boolean isNoteBook) {
        noteBookMode = isNoteBook;
    }

    @Override
    public View getView(Activity activity, EcalendarTableDataBean dataBean, BaseAdapter adapter, View convertView, boolean showSplit, int position) {
        if (convertView == null) {
            holder = new RecordItemDispatcher.ViewHolder();
            convertView = activity.getLayoutInflater().inflate(noteBookMode ? R.layout.item_note_book_date_view : R.layout.view_item_record_date, null);
            holder.dividerView = (ImageView) convertView.findViewById(R.id.iv_divider);
            holder.monthText = (TextView) convertView.findViewById(R.id.tv_month);
            convertView.setTag(holder);
        } else {
            holder = (RecordItemDispatcher.ViewHolder) convertView.getTag();
        }

        // star 1 takes priority over isRecent and hides the divider; the other branch must make it
        // visible again because a recycled view may still have it hidden.
        if ((dataBean.star == 1)) {
            holder.dividerView.setVisibility(View.GONE);
            holder.monthText.setText("加星记事");
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);

            if (dataBean.isRecent)
                holder.monthText.setText(R.string.recent);
            else {
                holder.monthText.setText(dataBean.headerYear + "年" + ViewUtils.formatTwoDigits(dataBean.headerMonth) + "月");
            }
        }

        // This runs after the star branch, so in note book mode the divider is hidden whatever
        // star is.
        if (noteBookMode) {
            holder.dividerView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
