package cn.ralvitor.ecalendar.pad.tools.record.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.padcalendar.R;

/**
 * Row type 1: an entry found by search or waiting to sync, with its title and, when it has one,
 * its note.
 */
public class RecordSeparatorItem extends RecordItemBase {

    @Override
    public View getView(Activity activity, EcalendarTableDataBean dataBean, BaseAdapter adapter, View convertView, boolean showSplit, int position) {
        if (convertView == null) {
            holder = new RecordItemDispatcher.ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.view_item_record_entry, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (RecordItemDispatcher.ViewHolder) convertView.getTag();
        }
        holder.titleText.setText(dataBean.title);
        holder.contentText.setText(dataBean.note);
        holder.contentText.setVisibility(TextUtils.isEmpty(dataBean.note) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
