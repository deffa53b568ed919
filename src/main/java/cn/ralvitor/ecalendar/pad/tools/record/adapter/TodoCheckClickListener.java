package cn.ralvitor.ecalendar.pad.tools.record.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataTodoBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataTodoBean;
import cn.ralvitor.padcalendar.R;

// Toggles the done state of a todo and all its sub items, then saves it
class TodoCheckClickListener implements View.OnClickListener {
    /**
     * Captured at bind time, so the tap acts on the bean the row showed then.
     */
    final EcalendarTableDataBean dataBean;
    final Activity activity;
    final BaseAdapter adapter;
    final RecordTodoItem todoItem;

    TodoCheckClickListener(RecordTodoItem item, EcalendarTableDataBean finalDataBean, Activity activity, BaseAdapter adapter) {
        this.todoItem = item;
        this.dataBean = finalDataBean;
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        EcalendarTableDataTodoBean todoBean = (EcalendarTableDataTodoBean) dataBean;
        DataTodoBean dataTodoBean = todoBean.todoBean;
        if (dataTodoBean == null) {
            return;
        }
        // Maps 0 to 1 and 1 to 0; any other value x becomes (x + 1) % 2, so 2 gives 1.
        int done = (dataTodoBean.isDone + 1) % 2;
        dataTodoBean.isDone = done;
        ViewUtils.log("isDone:" + done);
        for (DataTodoBean.DataSubToDoBean bean : todoBean.todoBean.list) {
            bean.done = done;
        }
        // Called after the sub items change and before the save.
        todoBean.updateCounts();
        ((ImageView) v).setImageResource(done == 0 ? R.drawable.check_box_bg : R.drawable.check_box_sel);
        this.todoItem.saveTodo(this.activity, todoBean, 6);
        // Runs after saveTodo, so the rows rebind from the changed bean.
        this.adapter.notifyDataSetChanged();
    }
}
