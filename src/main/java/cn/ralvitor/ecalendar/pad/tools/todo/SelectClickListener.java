package cn.ralvitor.ecalendar.pad.tools.todo;

import android.view.View;

import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataTodoBean;

class SelectClickListener implements View.OnClickListener {
    final TodoFragment.TodoAdapter adapter;

    SelectClickListener(TodoFragment.TodoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override public void onClick(View v) {
        EcalendarTableDataTodoBean todoBean;
        int pos = (Integer) v.getTag();
        if (pos >= adapter.undoneItems.size()) {
            // Steps over the separator row: with 3 undone items, row 3 gives -1 and is ignored,
            // and row 5 maps to done index 1.
            int position = pos - adapter.undoneItems.size() - 1;
            if (position >= 0 && position < adapter.doneItems.size()) {
                todoBean = adapter.doneItems.get(position);
            } else todoBean = null;
        } else {
            todoBean = adapter.undoneItems.get(pos);
        }
        if (todoBean != null) {
            adapter.fragment.updateTodo(todoBean, 1, todoBean.todoBean.isDone == 0 ? 1 : 0);
        }
    }
}
