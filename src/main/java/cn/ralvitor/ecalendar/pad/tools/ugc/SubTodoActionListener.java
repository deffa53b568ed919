package cn.ralvitor.ecalendar.pad.tools.ugc;

import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataTodoBean;
import cn.ralvitor.ecalendar.pad.tools.todo.TodoEditDialog;

class SubTodoActionListener implements TodoEditDialog.TodoEditListener {
  final ItemClickListener adapterHolder;

  SubTodoActionListener(ItemClickListener holder) {
    adapterHolder = holder;
  }

  @Override
  public void onDelete(DataTodoBean.DataSubToDoBean bean) {
    // List.remove(Object) takes out the first element equal to bean, so this depends on the dialog
    // passing back the bean it was opened with or an equal one.
    adapterHolder.fragment.todoData.todoBean.list.remove(bean);
    adapterHolder.fragment.todoData.updateCounts();
    // If the two counts are equal, including zero and zero after the last item is deleted, the
    // parent is marked done.
    adapterHolder.fragment.todoData.todoBean.isDone =
        adapterHolder.fragment.todoData.doneCount == adapterHolder.fragment.todoData.totalCount ? 1 : 0;
    adapterHolder.fragment.handler.sendEmptyMessage(2);
    adapterHolder.fragment.handler.sendEmptyMessage(0);
  }

  @Override
  public void onTextSaved(DataTodoBean.DataSubToDoBean bean) {
    adapterHolder.fragment.handler.sendEmptyMessage(0);
  }

  @Override
  public void onDoneChanged(DataTodoBean.DataSubToDoBean bean) {
    // bean.done is read as the dialog left it. This method does not toggle it.
    if (bean.done == 0) {
      adapterHolder.fragment.todoData.todoBean.isDone = 0;
    } else {
      adapterHolder.fragment.todoData.updateCounts();
      adapterHolder.fragment.todoData.todoBean.isDone =
          adapterHolder.fragment.todoData.doneCount == adapterHolder.fragment.todoData.totalCount ? 1 : 0;
    }
    adapterHolder.fragment.handler.sendEmptyMessage(2);
    adapterHolder.fragment.handler.sendEmptyMessage(0);
  }
}
