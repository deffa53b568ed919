package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataTodoBean;
import cn.ralvitor.ecalendar.pad.tools.todo.TodoEditDialog;

class ItemClickListener implements AdapterView.OnItemClickListener {
  final TodoEditFragment fragment;

  ItemClickListener(TodoEditFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // the first row of the list is the header view
    DataTodoBean.DataSubToDoBean bean =
        fragment.todoData.todoBean.list.get(position - 1);
    // the dialog edits this same bean in place, so list refreshes show its changes
    TodoEditDialog dialog = new TodoEditDialog(fragment.activity, bean);
    dialog.setListener(new SubTodoActionListener(this));
    dialog.show();
  }
}
