package cn.ralvitor.ecalendar.pad.mine.model;

import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataTodoBean;

import java.util.Comparator;

class TodoStarComparator implements Comparator<EcalendarTableDataTodoBean> {

    final MinePopManager presenter;

    TodoStarComparator(MinePopManager presenter) {
        this.presenter = presenter;
    }

    @Override
    public int compare(EcalendarTableDataTodoBean todoBean, EcalendarTableDataTodoBean todoBean1) {
        if (todoBean.todoBean != null && todoBean1.todoBean != null) {
            if (todoBean.todoBean.star < todoBean1.todoBean.star) {
                return 1;
            } else if (todoBean.todoBean.star > todoBean1.todoBean.star) {
                return -1;
            }
        }
        if (todoBean.time - todoBean1.time < 0) {
            return 1;
        } else if (todoBean.time - todoBean1.time == 0) {
            return 0;
        }
        return -1;
    }
}
