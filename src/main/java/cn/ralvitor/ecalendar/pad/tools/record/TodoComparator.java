package cn.ralvitor.ecalendar.pad.tools.record;

import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataTodoBean;

import java.util.Comparator;

class TodoComparator implements Comparator<EcalendarTableDataTodoBean> {
  final NoticeRecordLoader owner;

  TodoComparator(NoticeRecordLoader owner) {
    this.owner = owner;
  }

  @Override
  public int compare(
      EcalendarTableDataTodoBean lhs, EcalendarTableDataTodoBean rhs) {
    if (lhs.todoBean != null && rhs.todoBean != null) {
      if (lhs.todoBean.star < rhs.todoBean.star) {
        return 1;
      } else if (lhs.todoBean.star > rhs.todoBean.star) {
        return -1;
      }
    }
    if (lhs.time - rhs.time < 0) {
      return 1;
    } else if (lhs.time == rhs.time) {
      return 0;
    } else {
      return -1;
    }
  }
}
