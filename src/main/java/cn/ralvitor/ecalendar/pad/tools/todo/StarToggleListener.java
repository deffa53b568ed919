/*
 * Flips the star flag of the to-do row whose position is stored in the clicked view's tag, passing
 * the new value to the fragment's updateTodo.
 */
package cn.ralvitor.ecalendar.pad.tools.todo;

import android.view.View;

import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataTodoBean;

class StarToggleListener implements View.OnClickListener {
    final TodoFragment.TodoAdapter holder;

    StarToggleListener(TodoFragment.TodoAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        EcalendarTableDataTodoBean bean;
        // One slot after the undone items is skipped, so with 3 undone items tag 5 maps to
        // doneItems.get(1).
        if (index >= holder.undoneItems.size()) {
            bean = holder.doneItems.get(index - holder.undoneItems.size() - 1);
        } else {
            bean = holder.undoneItems.get(index);
        }
        holder.fragment.updateTodo(bean, 2, bean.todoBean.star != 0 ? 0 : 1);
    }
}
