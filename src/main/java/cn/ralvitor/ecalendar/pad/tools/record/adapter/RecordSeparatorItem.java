package cn.ralvitor.ecalendar.pad.tools.record.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

/**
 * Row type 1: an empty 6dp gap between groups of rows.
 */
public class RecordSeparatorItem extends RecordItemBase {

    @Override
    public View getView(Activity activity, EcalendarTableDataBean dataBean, BaseAdapter adapter, View convertView, boolean showSplit, int position) {
        if (convertView == null) {
            convertView = new View(activity);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    ViewUtils.dip2px(activity, 6.0F)));
        }
        return convertView;
    }
}
