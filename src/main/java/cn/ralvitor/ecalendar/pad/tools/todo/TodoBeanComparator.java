package cn.ralvitor.ecalendar.pad.tools.todo;

import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataTodoBean;

import java.util.Comparator;

class TodoBeanComparator implements Comparator<EcalendarTableDataTodoBean> {
    final TodoFragment fragment;

    TodoBeanComparator(TodoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(EcalendarTableDataTodoBean lhs, EcalendarTableDataTodoBean rhs) {
        if (lhs.todoBean != null && rhs.todoBean != null) {
            if (lhs.todoBean.star < rhs.todoBean.star) {
                return 1;
            } else if (lhs.todoBean.star > rhs.todoBean.star) {
                return -1;
            }
        }
        // For example, lhs updated at 100 and rhs at 200 gives -100, so the method returns 1 and
        // rhs sorts first.
        long cha = lhs.updateTime - rhs.updateTime;
        if (cha < 0) {
            return 1;
        } else if (cha == 0) {
            return 0;
        } else {
            return -1;
        }
    }
}
