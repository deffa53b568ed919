package cn.ralvitor.ecalendar.pad.tools.record;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataTodoBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataTodoBean;
import cn.ralvitor.ecalendar.pad.tools.todo.TodoFragment;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.padcalendar.R;

import java.util.Calendar;

public class TodoItemViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private Activity activity;
    private View itemView;
    private TextView titleView;
    private ImageView starIcon;
    private TextView timeView;
    private TextView doneCountView;
    private LinearLayout starLayout;
    private ImageView checkIcon;
    private View lineView;
    private CheckBox deleteMarkView;
    private EcalendarTableDataTodoBean todoBean;

    public TodoItemViewHolder(Activity activity) {
        this.activity = activity;
        itemView = this.activity.getLayoutInflater().inflate(R.layout.notice_todo_list, null);
        checkIcon = itemView.findViewById(R.id.iv_selected);
        checkIcon.setOnClickListener(this);
        starIcon = itemView.findViewById(R.id.iv_important);
        titleView = itemView.findViewById(R.id.tv_title);
        timeView = itemView.findViewById(R.id.tv_time);
        doneCountView = itemView.findViewById(R.id.tv_doneCount);
        starLayout = itemView.findViewById(R.id.ll_important);
        deleteMarkView = itemView.findViewById(R.id.deleteMarkView);
        lineView = itemView.findViewById(R.id.line);
        starLayout.setOnClickListener(this);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public View getView() {
        return itemView;
    }

    @Override
    public void onClick(View v) {
        if (v == starLayout) {
            // Toggles between 0 and 1; any nonzero star counts as on and becomes 0.
            updateTodo(todoBean, 2, todoBean.todoBean.star == 0 ? 1 : 0);
        } else if (v == checkIcon) {
            updateTodo(todoBean, 1, todoBean.todoBean.isDone == 0 ? 1 : 0);
        } else {
            Intent intent = new Intent(activity, UGCDataAddActivity.class);
            intent.putExtra("selectType", 6);
            intent.putExtra("data_id", todoBean.id);
            activity.startActivity(intent);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        CalendarEntryActions entryActions = new CalendarEntryActions(activity);
        entryActions.prepare(todoBean, null, "");
        return true;
    }

    public void bindData(EcalendarTableDataTodoBean bean, boolean isTheLastItem, int selectType) {
        this.todoBean = bean;
        deleteMarkView.setVisibility(View.GONE);
        lineView.setVisibility(isTheLastItem ? View.GONE : View.VISIBLE);
        titleView.setText(bean.title);
        if (bean.todoBean.isDone == 0) {
            checkIcon.setImageResource(R.drawable.check_box_bg);
            // Paint.setFlags replaces every flag, including anti-aliasing, so anti-aliasing is
            // turned back on after clearing or setting strike-through.
            titleView.getPaint().setFlags(0);
            titleView.getPaint().setAntiAlias(true);
        } else {
            checkIcon.setImageResource(R.drawable.check_box_sel);
            titleView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            titleView.getPaint().setAntiAlias(true);
        }
        if (bean.todoBean.star == 0) {
            starIcon.setImageResource(R.drawable.todo_star_off);
        } else {
            starIcon.setImageResource(R.drawable.todo_star_on);
        }
        if (bean.isRing == 0) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
            // The alarm time is shown only when isRing is nonzero. It is built from the
            // year..minute fields, not the n-prefixed ones.
            timeView.setText(ViewUtils.formatDate(bean.year, bean.month, bean.date, bean.isNormal) + " " + ViewUtils.formatTime(bean.hour, bean.minute));
        }
        int doneCount = 0;
        if (bean.todoBean.list.size() == 0) {
            doneCountView.setVisibility(View.GONE);
        } else {
            doneCountView.setVisibility(View.VISIBLE);
            for (DataTodoBean.DataSubToDoBean sub : bean.todoBean.list) {
                if (sub.done > 0) {
                    doneCount++;
                }
            }
            doneCountView.setText(doneCount + "/" + bean.todoBean.list.size());
        }
    }

    private void updateTodo(EcalendarTableDataTodoBean todo, int todoType, int selected) {
        CalendarDbManager dataManager = CalendarDbManager.getInstance(activity);
        todo.isSyn = 0;
        // An id of -1 means there is no stored row yet, so it is inserted with the current time in
        // both the year..minute and nyear..nminute fields.
        if (todo.id == -1) {
            if (todoType == 1) {
                todo.todoBean.isDone = selected;
                // Subtasks follow the parent state: every subtask's done becomes 1 when the parent
                // is marked and 0 when it is cleared.
                for (DataTodoBean.DataSubToDoBean subToDoBean : todo.todoBean.list) {
                    subToDoBean.done = selected == 0 ? 0 : 1;
                }
            } else if (todoType == 2) {
                todo.todoBean.star = selected;
            }
            // The data string is rebuilt after the toggle so the inserted row carries the new
            // state.
            todo.data = todo.getTodoDataStr();
            todo.lineType = 4;
            todo.subCatId = 4001;
            todo.isRing = 0;
            todo.updateTime = System.currentTimeMillis();
            // 获取当前日期和时间存入
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so January gives 0 here and is stored as 1; set()
            // below subtracts 1 again.
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DAY_OF_MONTH);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            todo.year = year;
            todo.month = month;
            todo.date = day;
            todo.hour = hour;
            todo.minute = minute;
            todo.nyear = year;
            todo.nmonth = month;
            todo.ndate = day;
            todo.nhour = hour;
            todo.nminute = minute;
            // set() leaves the current seconds and milliseconds in place, so time is not rounded to
            // the minute.
            c.set(year, month - 1, day, hour, minute);
            todo.time = c.getTimeInMillis();
            todo.flag = 5;
            // The row id returned by insert replaces -1 and is narrowed to int. Unless insert
            // returns -1, later toggles on this bean then take the update branch.
            todo.id = (int) dataManager.insert(todo);
        } else {
            todo.flag = 6;
            todo.lineType = 4;
            todo.subCatId = 4001;
            todo.updateTime = System.currentTimeMillis();
            // 获取日期存入
            Calendar c = Calendar.getInstance();
            // time is rebuilt from the stored year..minute fields; seconds and milliseconds come from now.
            c.set(todo.year, todo.month - 1, todo.date, todo.hour, todo.minute);
            todo.time = c.getTimeInMillis();
            if (todoType == 1) {
                // check box
                todo.todoBean.isDone = selected;
                if (todo.todoBean.isDone == 0) {
                    for (DataTodoBean.DataSubToDoBean subToDoBean : todo.todoBean.list) {
                        subToDoBean.done = 0;
                    }
                } else {
                    for (DataTodoBean.DataSubToDoBean subToDoBean : todo.todoBean.list) {
                        subToDoBean.done = 1;
                    }
                    // Marking an entry done also switches its alarm off; clearing done leaves
                    // isRing unchanged.
                    todo.isRing = 0;
                }
            } else if (todoType == 2) {
                todo.todoBean.star = selected;
            } else if (todoType == 3) {
                todo.flag = 7;
            }
            if (todoType == 3) {
                // An entry with an empty or null sid is deleted by id. One with a sid instead has
                // its flag set to 7 through updateFlag.
                if (TextUtils.isEmpty(todo.sid)) {
                    dataManager.deleteById(todo.id);
                } else {
                    dataManager.updateFlag(todo.id, 7, 0);
                }
            } else {
                todo.isSyn = 0;
                // Re-serialized only on non-delete paths, after the toggle above, so update stores
                // the changed state.
                todo.data = todo.getTodoDataStr();
                dataManager.update(todo);
            }
        }
        SyncManager.getInstance(activity).syncWithFlag(todo.id, todo.flag, todo.lineType, todo.subCatId, false, TodoFragment.class.getName());
    }
}
