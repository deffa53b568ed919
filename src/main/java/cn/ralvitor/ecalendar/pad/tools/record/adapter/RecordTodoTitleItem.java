package cn.ralvitor.ecalendar.pad.tools.record.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.padcalendar.R;

public class RecordTodoTitleItem extends RecordItemBase {

    @Override
    public View getView(Activity activity, EcalendarTableDataBean dataBean, BaseAdapter adapter, View convertView, boolean showSplit, int position) {
        if (convertView == null) {
            holder = new RecordItemDispatcher.ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.view_item_record_todotitle, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.bottomLineView = (ImageView) convertView.findViewById(R.id.iv_bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (RecordItemDispatcher.ViewHolder) convertView.getTag();
        }

        holder.titleText.setText(dataBean.title);
        // Uses GONE rather than INVISIBLE, so a title without a divider takes no space for the
        // line.
        holder.bottomLineView.setVisibility(dataBean.showDivider ? View.VISIBLE: View.GONE);

        return convertView;
    }
}
