package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.view.View;

import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataTodoBean;

class ItemCheckClickListener implements View.OnClickListener {
  final TodoEditFragment.TodoAdapter adapter;

  ItemCheckClickListener(TodoEditFragment.TodoAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    TodoEditFragment fragment = adapter.getFragment();
    int pos = (int) v.getTag();
    DataTodoBean.DataSubToDoBean bean = fragment.todoData.todoBean.list.get(pos);
    bean.done = (bean.done == 0) ? 1 : 0;
    // Unchecking any item always clears the parent flag. Checking one sets it only when doneCount
    // equals totalCount after updateCounts, for example 3 of 3.
    if (bean.done == 0) {
      fragment.todoData.todoBean.isDone = 0;
    } else {
      fragment.todoData.updateCounts();
      fragment.todoData.todoBean.isDone =
          fragment.todoData.doneCount == fragment.todoData.totalCount ? 1 : 0;
    }
    fragment.handler.sendEmptyMessage(2);
    fragment.handler.sendEmptyMessage(0);
    fragment.dataChanged = true;
  }
}
