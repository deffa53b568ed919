package cn.ralvitor.ecalendar.pad.tools.record.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataTodoBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataTodoBean;
import cn.ralvitor.padcalendar.R;

public class RecordTodoItem extends RecordItemBase {
    @Override
    public View getView(Activity activity, EcalendarTableDataBean dataBean, BaseAdapter adapter, View convertView, boolean showSplit, int position) {
        if (convertView == null) {
            holder = new RecordItemDispatcher.ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.view_item_record_todo, null);
            holder.todoSelectedIcon = (ImageView) convertView.findViewById(R.id.iv_todo_selected);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_todo_title);
            holder.doneCountText = (TextView) convertView.findViewById(R.id.tv_doneCount);
            holder.timeIcon = (ImageView) convertView.findViewById(R.id.iv_time);
            convertView.setTag(holder);
        } else {
            holder = (RecordItemDispatcher.ViewHolder) convertView.getTag();
        }
        final EcalendarTableDataTodoBean dataTodoBean = (EcalendarTableDataTodoBean) dataBean;
        DataTodoBean todoBean = dataTodoBean.todoBean;
        final int done = todoBean == null ? 0 : todoBean.isDone;
        holder.todoSelectedIcon.setImageResource(done == 0 ? R.drawable.check_box_bg : R.drawable.check_box_sel);
        // Gives each row's check icon a tag made from its position; for example, position 4 gives
        // "iv_todo_selected4".
        holder.todoSelectedIcon.setTag("iv_todo_selected" + position);
        // A new listener on every bind ties the icon to the bean shown now, so a recycled row does
        // not toggle the bean it showed before.
        holder.todoSelectedIcon.setOnClickListener(new TodoCheckClickListener(this, dataBean, activity, adapter));
        holder.titleText.setText(dataTodoBean.title);
        // A totalCount of 0 hides the count; otherwise it reads doneCount/totalCount, for example
        // 2/5.
        if (dataTodoBean.totalCount == 0) {
            holder.doneCountText.setVisibility(View.GONE);
        } else {
            holder.doneCountText.setVisibility(View.VISIBLE);
            holder.doneCountText.setText(dataTodoBean.doneCount + "/" + dataTodoBean.totalCount);
        }
        if (dataBean.isRing == 0) {
            holder.timeIcon.setVisibility(View.GONE);
        } else {
            holder.timeIcon.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public void saveTodo(Context context, EcalendarTableDataTodoBean tableData, int operMode) {
        if (tableData == null)
            return;
        CalendarDbManager dbManager = CalendarDbManager.getInstance(context);
        tableData.isSyn = 0;
        tableData.data = tableData.getTodoDataStr();
        tableData.flag = operMode;

        dbManager.update(tableData);
        SyncManager.getInstance(context).sync(tableData.id, tableData.flag, tableData.lineType, tableData.subCatId);
    }
}
