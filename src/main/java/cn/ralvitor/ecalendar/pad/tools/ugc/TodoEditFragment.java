package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataTodoBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataTodoBean;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.ecalendar.pad.tools.notice.FestivalDateTimeDialog;
import cn.ralvitor.padcalendar.R;

import java.util.Calendar;

public class TodoEditFragment extends Fragment implements View.OnClickListener, MessageHandlerCallback {
  /**
   * Kept across onCreateView calls, so the same inflated tree and its state are reused instead of
   * rebuilt.
   */
  private View rootView = null;
  Activity activity = null;

  ListView listView;
  private ImageView isDoneImage;
  private TextView addDateText;
  private TextView selectDateText;
  private TextView selectTimeText;
  private ImageView clearDateImage;
  private LinearLayout datetimeLayout;
  EditText titleEdit;
  EditText footerEdit;
  TodoAdapter adapter;

  /**
   * Shared state of the screen. The listener classes in this package read and write it directly,
   * as this fragment does.
   */
  EcalendarTableDataTodoBean todoData = new EcalendarTableDataTodoBean();

  private int dataId = -1;
  /**
   * Set by user edits. Decides whether a back press simply exits.
   */
  boolean dataChanged = false;

  WeakHandler handler = new WeakHandler(this);

  public static TodoEditFragment newInstance() {
    return new TodoEditFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    if (null == rootView) {
      activity = getActivity();
      rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_add_todo, null);
      initTodoFromIntent();
      initViews();
      initContent();
    } else {
      // A reused root may still be attached to an earlier container. Android rejects adding a view
      // that already has a parent, so it is detached first.
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (parent != null) {
        parent.removeView(rootView);
      }
    }
    return rootView;
  }

  private void initContent() {
    if (dataId == -1) {
      focusTitle();
      handler.sendEmptyMessage(0);
      handler.sendEmptyMessage(2);
    } else {
      loadTodoFromDb(dataId);
    }
  }

  private void initTodoFromIntent() {
    Intent intent = activity.getIntent();
    dataId = intent.getIntExtra("data_id", -1);
    todoData.lineType = 4;
    todoData.subCatId = 4001;
    todoData.remindType = 0;
    if (dataId == -1) {
      todoData.todoBean = new DataTodoBean();
      int year = intent.getIntExtra("year", 0);
      int month = intent.getIntExtra("month", 0);
      int date = intent.getIntExtra("date", 0);
      Calendar c = Calendar.getInstance();
      // A zero or missing date extra means no day was passed, so the intent's year and month are
      // replaced as well. Calendar.MONTH counts from 0, hence the +1. Hour and minute always come
      // from the current time.
      if (date == 0) {
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        date = c.get(Calendar.DATE);
      }
      int hour = c.get(Calendar.HOUR_OF_DAY);
      int minute = c.get(Calendar.MINUTE);
      todoData.year = year;
      todoData.month = month;
      todoData.date = date;
      todoData.hour = hour;
      todoData.minute = minute;
      // The next-occurrence fields start equal to the chosen moment.
      todoData.nextYear = year;
      todoData.nextMonth = month;
      todoData.nextDate = date;
      todoData.nextHour = hour;
      todoData.nextMinute = minute;
      todoData.isNormal = 1;
    }
  }

  private void initViews() {
    listView = (ListView) rootView.findViewById(R.id.listView);
    View headerView = LayoutInflater.from(activity).inflate(R.layout.activity_edit_todo_header, null);
    listView.addHeaderView(headerView);
    isDoneImage = (ImageView) headerView.findViewById(R.id.iv_isDone);
    isDoneImage.setOnClickListener(this);
    addDateText = (TextView) headerView.findViewById(R.id.tv_adddate);
    addDateText.setOnClickListener(this);
    selectDateText = (TextView) headerView.findViewById(R.id.tv_selectdate);
    selectDateText.setOnClickListener(this);
    selectTimeText = (TextView) headerView.findViewById(R.id.tv_selecttime);
    selectTimeText.setOnClickListener(this);
    clearDateImage = (ImageView) headerView.findViewById(R.id.iv_clearDate);
    clearDateImage.setOnClickListener(this);
    datetimeLayout = (LinearLayout) headerView.findViewById(R.id.layout_datetime);

    titleEdit = (EditText) headerView.findViewById(R.id.et_title);
    titleEdit.setOnEditorActionListener(new TitleEditorActionListener(this));
    titleEdit.setOnKeyListener(new TitleKeyListener(this));

    View footerView = LayoutInflater.from(activity).inflate(R.layout.activity_edit_todo_footer, null);
    listView.addFooterView(footerView);
    footerEdit = (EditText) footerView.findViewById(R.id.editText1);
    footerEdit.setOnEditorActionListener(new FooterEditorActionListener(this));
    footerEdit.setOnKeyListener(new FooterKeyListener(this));

    listView.setOnItemClickListener(new ItemClickListener(this));
  }

  private void saveTodo() {
    CalendarDbManager dbManager = CalendarDbManager.getInstance(activity);
    todoData.isSyn = 0;
    todoData.title = titleEdit.getText().toString().trim();
    todoData.data = todoData.getTodoDataStr();
    todoData.updateTime = System.currentTimeMillis();
    Calendar c = Calendar.getInstance();
    // Calendar months count from 0, so the stored 1-based month is reduced by one.
    c.set(todoData.year, todoData.month - 1, todoData.date, todoData.hour, todoData.minute);
    if (todoData.todoBean.isDone == 1) {
      todoData.remindType = 0;
    }
    todoData.time = c.getTimeInMillis();
    if (todoData.id == -1) {
      todoData.flag = 5;
      long id = dbManager.insert(todoData);
      todoData.id = (int) id;
    } else {
      todoData.flag = 6;
      dbManager.update(todoData);
    }
    SyncManager syncManager = SyncManager.getInstance(activity);
    syncManager.sync(todoData.id, todoData.flag, todoData.lineType, todoData.subCatId);
    activity.setResult(Activity.RESULT_OK);
    ((EFragmentActivity) activity).exitActivity();
    StatisticsUtil.onEvent("click", -11051L, 22, 0, "", "");
  }

  /**
   * Empty or null text adds nothing and returns false. A new item starts undone, so the parent
   * done flag is cleared. The scroll task is queued on the same handler after both refresh
   * messages.
   */
  final boolean addSubTodo(String text) {
    if (!TextUtils.isEmpty(text)) {
      dataChanged = true;
      DataTodoBean.DataSubToDoBean bean = new DataTodoBean.DataSubToDoBean();
      bean.text = text;
      todoData.todoBean.list.add(bean);
      todoData.todoBean.isDone = 0;
      handler.sendEmptyMessage(2);
      handler.sendEmptyMessage(0);
      handler.post(new ScrollToLastTask(this));
      return true;
    }
    return false;
  }

  private void loadTodoFromDb(int todoId) {
    CalendarDbManager dbManager = CalendarDbManager.getInstance(activity);
    Cursor c = dbManager.queryById(todoId);
    // Columns are read by position 0 to 30, so this order must match the column order of the query
    // behind queryById. parseData is then given the stored data string.
    if (c != null && c.moveToFirst()) {
      if (todoData == null) {
        todoData = new EcalendarTableDataTodoBean();
      }
      todoData.id = c.getInt(0);
      todoData.sid = c.getString(1);
      todoData.flag = c.getInt(2);
      todoData.isSyn = c.getInt(3);
      todoData.tx = c.getLong(4);
      todoData.lineType = c.getInt(5);
      todoData.title = c.getString(6);
      todoData.note = c.getString(7);
      todoData.catId = c.getInt(8);
      todoData.remindType = c.getInt(9);
      todoData.ring = c.getString(10);
      todoData.isNormal = c.getInt(11);
      todoData.year = c.getInt(12);
      todoData.month = c.getInt(13);
      todoData.date = c.getInt(14);
      todoData.hour = c.getInt(15);
      todoData.minute = c.getInt(16);
      todoData.nextYear = c.getInt(17);
      todoData.nextMonth = c.getInt(18);
      todoData.nextDate = c.getInt(19);
      todoData.nextHour = c.getInt(20);
      todoData.nextMinute = c.getInt(21);
      todoData.advance = c.getInt(22);
      todoData.cycle = c.getInt(23);
      todoData.cycleWeek = c.getInt(24);
      todoData.data = c.getString(25);
      todoData.otherData = c.getString(26);
      todoData.time = c.getLong(27);
      todoData.subCatId = c.getInt(28);
      todoData.versionCode = c.getInt(29);
      todoData.updateTime = c.getLong(30);
      todoData.parseData(todoData.data);
    }
    if (c != null) {
      c.close();
    }
    handler.sendEmptyMessage(0);
    handler.sendEmptyMessage(2);
  }

  /**
   * type selects the dialog tab: onClick passes 1 from the date controls and 2 from the time text.
   * The keyboard is hidden before the dialog opens.
   */
  private void showDatePicker(int type) {
    hideKeyboard();
    FestivalDateTimeDialog dialog = new FestivalDateTimeDialog(activity, true);
    dialog.bindBean(todoData, true, false, false, 0);
    dialog.setListener(new ReminderCallback(this));
    dialog.selectTab(type);
    dialog.show();
  }

  public void closeActivity() {
    // activity is set only in onCreateView, so before that this does nothing.
    if (activity != null) {
      ((EFragmentActivity) activity).exitActivity();
    }
  }

  public boolean handleBackPressed() {
    if (dataChanged) {
      String title = titleEdit.getText().toString().trim();
      if (TextUtils.isEmpty(title) && todoData.todoBean.list.size() < 1) {
        ((EFragmentActivity) activity).exitActivity();
        return true;
      }
      if (TextUtils.isEmpty(title)) {
        ViewUtils.showToast(activity, "待办名称不能为空");
        titleEdit.requestFocus();
        return true;
      }
      if (title.length() > 100) {
        titleEdit.setError(ViewUtils.buildErrorText(activity, "内容过长"));
        titleEdit.requestFocus();
        return true;
      }
      String footer = footerEdit.getText().toString().trim();
      if (!TextUtils.isEmpty(footer)) {
        addSubTodo(footer);
      }
      return false;
    } else {
      ((EFragmentActivity) activity).exitActivity();
      return true;
    }
  }

  public void submitTodo() {
    // titleEdit is null until onCreateView has built the views.
    if (titleEdit == null) {
      return;
    }
    if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
      ViewUtils.showToast(activity, "待办名称不能为空");
      titleEdit.requestFocus();
      return;
    }
    if (titleEdit.getText().toString().length() > 100) {
      titleEdit.setError(ViewUtils.buildErrorText(activity, "内容过长"));
      titleEdit.requestFocus();
      return;
    }
    String footer = footerEdit.getText().toString().trim();
    if (!TextUtils.isEmpty(footer)) {
      addSubTodo(footer);
    }
    saveTodo();
  }

  public void hideKeyboard() {
    if (titleEdit != null) {
      ViewUtils.hideSoftInput(titleEdit);
    }
  }

  public void focusTitle() {
    if (titleEdit != null) {
      titleEdit.requestFocus();
      // Places the cursor at the end of the trimmed title. The keyboard opens 100 ms later through
      // ShowKeyboardTask.
      titleEdit.setSelection(titleEdit.getText().toString().trim().length());
      handler.postDelayed(new ShowKeyboardTask(this), 100);
    }
  }

  @Override
  public void handlerMessage(Message msg) {
    // 0 refreshes the sub-todo list, 2 refreshes the header views
    switch (msg.what) {
      case 0:
        // The first message 0 creates the adapter, after the header and footer are in place. Later
        // messages only ask it to redraw.
        if (adapter == null) {
          adapter = new TodoAdapter();
          listView.setAdapter(adapter);
        } else {
          adapter.notifyDataSetChanged();
        }
        break;
      case 2:
        String title = titleEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(title)) {
          todoData.title = title;
        }
        titleEdit.setText(todoData.title);
        titleEdit.setSelection(todoData.title.length());
        if (todoData.todoBean.isDone == 1) {
          isDoneImage.setImageResource(R.drawable.check_box_sel);
        } else {
          isDoneImage.setImageResource(R.drawable.check_box_bg);
        }
        // A non-zero remindType shows the formatted date and time and hides the add-date prompt.
        // Zero shows the prompt instead.
        if (todoData.remindType != 0) {
          selectDateText.setText(NoteTextFormatter.formatDate(todoData.year, todoData.month,
              todoData.date, todoData.isNormal == 1));
          selectTimeText.setText(ViewUtils.formatTime(todoData.hour, todoData.minute));
          datetimeLayout.setVisibility(View.VISIBLE);
          addDateText.setVisibility(View.GONE);
        } else {
          datetimeLayout.setVisibility(View.GONE);
          addDateText.setVisibility(View.VISIBLE);
        }
        break;
    }
  }

  @Override
  public void onClick(View v) {
    if (v == isDoneImage) {
      // Adding 1 and taking the remainder mod 2 flips 0 to 1 and 1 to 0.
      todoData.todoBean.isDone = (todoData.todoBean.isDone + 1) % 2;
      for (DataTodoBean.DataSubToDoBean bean : todoData.todoBean.list) {
        bean.done = todoData.todoBean.isDone;
      }
      todoData.doneCount = (todoData.todoBean.isDone == 1) ? todoData.totalCount : 0;
      isDoneImage.setImageResource((todoData.todoBean.isDone == 1) ? R.drawable.check_box_sel : R.drawable.check_box_bg);
      handler.sendEmptyMessage(2);
      handler.sendEmptyMessage(0);
      dataChanged = true;
    } else if (v == addDateText) {
      showDatePicker(1);
    } else if (v == selectDateText) {
      showDatePicker(1);
    } else if (v == selectTimeText) {
      showDatePicker(2);
    } else if (v == clearDateImage) {
      // remindType 0 hides the date row when message 2 redraws the header. The date and
      // next-occurrence fields are reset to the current moment rather than kept.
      todoData.remindType = 0;
      Calendar c = Calendar.getInstance();
      todoData.year = c.get(Calendar.YEAR);
      todoData.month = c.get(Calendar.MONTH) + 1;
      todoData.date = c.get(Calendar.DATE);
      todoData.hour = c.get(Calendar.HOUR_OF_DAY);
      todoData.minute = c.get(Calendar.MINUTE);
      todoData.isNormal = 1;
      todoData.nextYear = todoData.year;
      todoData.nextMonth = todoData.month;
      todoData.nextDate = todoData.date;
      todoData.nextHour = todoData.hour;
      todoData.nextMinute = todoData.minute;
      handler.sendEmptyMessage(2);
    }
  }

  class TodoAdapter extends BaseAdapter {
    /**
     * All rows share one listener of each kind, which tells rows apart by the view's tag.
     */
    private View.OnClickListener checkClickListener = new ItemCheckClickListener(this);

    private View.OnClickListener deleteClickListener = new RemoveClickListener(this);

    @Override
    public int getCount() {
      return todoData.todoBean.list.size();
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ItemViewHolder holder = null;
      DataTodoBean.DataSubToDoBean bean = todoData.todoBean.list.get(position);
      if (convertView == null) {
        convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_todoedit_list, null);
        holder = new ItemViewHolder();
        holder.checkImage = (ImageView) convertView.findViewById(R.id.iv_selected);
        holder.checkImage.setOnClickListener(checkClickListener);
        holder.deleteImage = (ImageView) convertView.findViewById(R.id.iv_delete);
        holder.deleteImage.setOnClickListener(deleteClickListener);
        holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
        convertView.setTag(holder);
      } else {
        holder = (ItemViewHolder) convertView.getTag();
      }
      // Recycled rows change position, so the tags are rewritten on every bind, not only when a
      // row is created.
      holder.checkImage.setTag(position);
      holder.deleteImage.setTag(position);
      // Done items are greyed and struck through across their whole text. Others are shown in
      // black, plain.
      if (bean.done == 1) {
        holder.checkImage.setImageResource(R.drawable.check_box_sel);
        holder.titleText.setTextColor(getResources().getColor(R.color.grey));
        SpannableString ss = new SpannableString(bean.text);
        ss.setSpan(new StrikethroughSpan(), 0, bean.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.titleText.setText(ss);
      } else {
        holder.checkImage.setImageResource(R.drawable.check_box_bg);
        holder.titleText.setTextColor(getResources().getColor(R.color.black));
        holder.titleText.setText(bean.text);
      }
      return convertView;
    }

    /**
     * Lets listener classes outside this adapter reach the enclosing fragment.
     */
    TodoEditFragment getFragment() {
      return TodoEditFragment.this;
    }
  }

  /**
   * Holds a row's views in the row's tag, so a reused row skips findViewById.
   */
  class ItemViewHolder {
    ImageView checkImage;
    ImageView deleteImage;
    TextView titleText;
  }
}
