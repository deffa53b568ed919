package cn.ralvitor.ecalendar.pad.tools.record;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;
import cn.ralvitor.ecalendar.pad.tools.todo.TodoActivity;

class RecordItemClickListener implements AdapterView.OnItemClickListener {
    final RecordListController owner;

    RecordItemClickListener(RecordListController recordListController) {
        owner = recordListController;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header views, so with one header a tap at position 1 maps to
        // items index 0. The range check also drops header and footer taps.
        int pos = position - owner.listView.getHeaderViewsCount();
        if (pos >= 0 && pos < owner.adapter.items.size()) {
            EcalendarTableDataBean item = (EcalendarTableDataBean) owner.adapter.getItem(pos);
            int s = item.itemType;
            if (s == 3) {
                return;
            } else if (s == 4) {
                Intent intent = new Intent(owner.activity, TodoActivity.class);
                owner.activity.startActivity(intent);
                return;
            }
            if (owner.manager == null) {
                owner.manager = new CalendarEntryActions(owner.activity);
            }
            int lineType = item.lineType;
            owner.manager.viewEntry(item);
        }
    }
}
