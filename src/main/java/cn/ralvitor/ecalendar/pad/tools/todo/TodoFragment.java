package cn.ralvitor.ecalendar.pad.tools.todo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bus.event.CalendarEvent;
import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.BaseFragment;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataTodoBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataTodoBean;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.tools.life.MyListView;
import cn.ralvitor.ecalendar.pad.tools.record.RefreshableListHost;
import cn.ralvitor.ecalendar.pad.tools.record.UGCDataListActivity;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.padcalendar.R;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class TodoFragment extends BaseFragment implements View.OnClickListener, MessageHandlerCallback {

	/**
	 * Stays null until the first message 0 arrives after initViews, so callers that touch it, such
	 * as exitSelectMode, need a finished first load.
	 */
	TodoAdapter adapter;
	Activity activity;
	private LayoutInflater inflater;
	private View rootView;
	public EditText addInput;
	/**
	 * Fragment-side lists that message 0 fills and updateTodo edits in place. The adapter keeps
	 * its own copies, so changes here show only after setData.
	 */
	ArrayList<EcalendarTableDataTodoBean> unDoData = new ArrayList<EcalendarTableDataTodoBean>();
	ArrayList<EcalendarTableDataTodoBean> doneData = new ArrayList<EcalendarTableDataTodoBean>();
	AppSettings settingManager;
	LinearLayout emptyView;
	MyListView listView;
	RefreshableListHost host;
	/**
	 * Login prompt visibility decided by message 0. It is kept here because select mode leaves the
	 * prompt hidden, and exitSelectMode restores it afterwards.
	 */
	int loginLayoutVisibility = View.GONE;
	boolean selectMode = false;
	/**
	 * Items checked in select mode. getView matches rows against it with contains, and
	 * toggleSelectAll fills it from both lists.
	 */
	List<EcalendarTableDataBean> selectedItems = new LinkedList<EcalendarTableDataBean>();
	/**
	 * Every list and view change funnels through handlerMessage via this handler, from both the
	 * loader and updateTodo.
	 */
	private WeakHandler handler = new WeakHandler(this);
	LinearLayout loginLayout;
	/**
	 * Shared sort order for both lists, applied after each load and after done or star changes.
	 */
	Comparator<EcalendarTableDataTodoBean> comparator = new TodoBeanComparator(this);

	/**
	 * The hosting activity may not implement RefreshableListHost. The failed cast is swallowed and
	 * host stays null, which initViews and exitSelectMode check for.
	 */
	@Override public void onCreate(Bundle savedInstanceState) {
		try {
			host = (RefreshableListHost) getActivity();
		} catch (Exception ignored) {
		}
		super.onCreate(savedInstanceState);
	}

	/**
	 * Returns true only for non-empty trimmed input. Id -1 makes updateTodo insert a new row, and
	 * loadData then rereads both lists from the database. Whitespace-only input is cleared and
	 * nothing is saved.
	 */
	final boolean addTodoFromInput() {
		String content = addInput.getText().toString().trim();
		if (!TextUtils.isEmpty(content)) {
			EcalendarTableDataTodoBean item = new EcalendarTableDataTodoBean();
			item.id = -1;
			item.title = content;
			updateTodo(item, 0, 0);
			loadData();
			AnalyticsHelper.sendEvents(ApplicationManager.context, "todo", "inputClick");
			return true;
		} else {
			addInput.setText("");
		}
		return false;
	}

	/**
	 * Counts items only, not the separator row the adapter adds.
	 */
	final int getTotalCount() {
		return unDoData.size() + doneData.size();
	}

	/**
	 * Loading runs on the app task executor. Its result reaches the views only through message 0
	 * on the handler.
	 */
	private void reloadTodos() {
		ApplicationManager.getExecutor().execute(new RefreshRunnable(this));
	}

	/**
	 * The lists are built here off the UI thread, and message 0 swaps them in on the UI thread. If
	 * the cursor is null, message 0 carries no lists, so the previous lists are kept.
	 */
	final synchronized void loadTodosFromDb() {
		Cursor c = CalendarDbManager.getInstance(activity).queryBySubCatId(4001);
		// Obtained before the null check so that a null cursor still sends message 0, which then
		// rebinds the old lists.
		Message msg = handler.obtainMessage(0);
		if (c != null) {
			ArrayList<EcalendarTableDataTodoBean> newUnDoData = new ArrayList<EcalendarTableDataTodoBean>();
			ArrayList<EcalendarTableDataTodoBean> newDoneData = new ArrayList<EcalendarTableDataTodoBean>();
			int xId = c.getColumnIndex("id");
			int bIdColumn = c.getColumnIndex("sid");
			int bFlagColumn = c.getColumnIndex("flag");
			int cIsSyn = c.getColumnIndex("isSyn");
			int dIsRing = c.getColumnIndex("isRing");
			int eTitle = c.getColumnIndex("title");
			int fCatID = c.getColumnIndex("catId");
			int gDataColumn = c.getColumnIndex("data");
			int hSolarTime = c.getColumnIndex("time");
			int iSolarYear = c.getColumnIndex("syear");
			int jSolarMonth = c.getColumnIndex("smonth");
			int kSolarDay = c.getColumnIndex("sdate");
			int lStartHour = c.getColumnIndex("shour");
			int mStartMinute = c.getColumnIndex("sminute");
			int nRemindYear = c.getColumnIndex("nyear");
			int oRemindMonth = c.getColumnIndex("nmonth");
			int pRemindDay = c.getColumnIndex("ndate");
			int qRemindHour = c.getColumnIndex("nhour");
			int rRemindMinute = c.getColumnIndex("nminute");
			int remindTypeColumn = c.getColumnIndex("isNormal");
			int subCateIDColumn = c.getColumnIndex("sub_catid");
			while (c.moveToNext()) {
				EcalendarTableDataTodoBean item = new EcalendarTableDataTodoBean();
				item.id = c.getInt(xId);
				item.sid = c.getString(bIdColumn);
				item.catId = c.getInt(fCatID);
				item.flag = c.getInt(bFlagColumn);
				item.isSyn = c.getInt(cIsSyn);
				item.isRing = c.getInt(dIsRing);
				item.title = c.getString(eTitle);
				item.data = c.getString(gDataColumn);
				item.time = c.getLong(hSolarTime);
				item.year = c.getInt(iSolarYear);
				item.month = c.getInt(jSolarMonth);
				item.date = c.getInt(kSolarDay);
				item.hour = c.getInt(lStartHour);
				item.minute = c.getInt(mStartMinute);
				item.nyear = c.getInt(nRemindYear);
				item.nmonth = c.getInt(oRemindMonth);
				item.ndate = c.getInt(pRemindDay);
				item.nhour = c.getInt(qRemindHour);
				item.nminute = c.getInt(rRemindMinute);
				item.isNormal = c.getInt(remindTypeColumn);
				item.subCatId = c.getInt(subCateIDColumn);
				item.parseData(item.data);
				if (item.todoBean.isDone == 0) {
					newUnDoData.add(item);
				} else {
					newDoneData.add(item);
				}
			}
			// Sorting happens here, so message 0 only has to copy the lists.
			Collections.sort(newUnDoData, comparator);
			Collections.sort(newDoneData, comparator);
			c.close();
			// Index 0 holds undone items and index 1 done items; handlerMessage reads them in that
			// order.
			msg.obj = new Object[]{newUnDoData, newDoneData};
		}
		handler.sendMessage(msg);
	}

	/**
	 * Builds the view tree once and wires every listener. onCreateView only returns the rootView
	 * set here.
	 */
	@Override public void initViews() {
		activity = getActivity();
		inflater = activity.getLayoutInflater();
		settingManager = AppSettings.getInstance(activity);
		// Inflated without a parent so that onCreateView can attach it to whatever container it is
		// given.
		rootView = inflater.inflate(R.layout.view_todo_main, null);

		addInput = (EditText) rootView.findViewById(R.id.et_add);
		addInput.setOnEditorActionListener(new EditorEnterListener(this));
		addInput.setOnKeyListener(new EnterKeyListener(this));

		emptyView = (LinearLayout) rootView.findViewById(R.id.iv_nodata);
		emptyView.setOnClickListener(this);
		listView = (MyListView) rootView.findViewById(R.id.listView);
		listView.setDividerHeight(0);
		listView.setFastScrollEnabled(false);
		{
			// A 1-pixel invisible header that cannot be selected. ListView item callbacks count it
			// in their positions, while the adapter positions stored in row tags do not.
			TextView header = new TextView(ApplicationManager.context);
			header.setHeight(1);
			header.setVisibility(View.INVISIBLE);
			listView.addHeaderView(header, null, false);
		} {
			// A 1-pixel footer line in color_efefef drawn below the last row.
			TextView footer = new TextView(ApplicationManager.context);
			footer.setHeight(1);
			footer.setBackgroundColor(ApplicationManager.context.getResources().getColor(R.color.color_efefef));
			listView.addFooterView(footer);
		}
		listView.setOnItemClickListener(new TodoItemClickListener(this));
		listView.setOnItemLongClickListener(new TodoItemLongClickListener(this));
		// The theme color is split into channels to build translucent tints: alpha 128 of 255,
		// about half, for the underline and 26, about a tenth, for the login banner.
		int red = Color.red(AppConfig.themeColor);
		int blue = Color.blue(AppConfig.themeColor);
		int green = Color.green(AppConfig.themeColor);
		loginLayout = (LinearLayout) rootView.findViewById(R.id.ll_login);
		LinearLayout loginText = (LinearLayout) rootView.findViewById(R.id.rl_login);
		ImageView loginTextBottom = (ImageView) rootView.findViewById(R.id.iv_bottom_line);
		TextView login = (TextView) rootView.findViewById(R.id.tv_login);
		loginTextBottom.setBackgroundColor(Color.argb(128, red, green, blue));
		loginText.setBackgroundColor(Color.argb(26, red, green, blue));
		ViewUtils.setButtonStyle(login, 25);
		login.setOnClickListener(new LoginClickListener(this));
		// Only a RefreshableListHost activity receives the list for pull-to-refresh.
		if (host != null)
			host.setListView(listView);
	}

	/**
	 * Every refresh, including event-driven ones, goes through the executor and message 0.
	 */
	@Override public void loadData() {
		reloadTodos();
	}

	/**
	 * Skips the hide call when no view is active in the input method. The list's window token
	 * serves for any focused view in the same window, including the input box.
	 */
	public void hideKeyboard() {
		InputMethodManager softMgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isOpen = softMgr.isActive();
		if (isOpen) {
			softMgr.hideSoftInputFromWindow(listView.getWindowToken(), 0);
		}
	}

	/**
	 * An empty selection does nothing. Otherwise the deletion itself runs only when the dialog's
	 * positive button fires DeleteConfirmListener.
	 */
	public void deleteSelected() {
		if (selectedItems.size() == 0) {
			return;
		}
		final ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setMessageResId(R.string.isDel);
		dialog.setNegativeButton(R.string.cancel, new DismissClickListener(this, dialog));
		dialog.setPositiveButton(R.string.btn_ok, new DeleteConfirmListener(this, dialog));
		dialog.show();
	}

	public boolean isSelectMode() {
		return selectMode;
	}

	/**
	 * Re-enables the input, empties the selection and redraws rows so the delete checkboxes hide.
	 * It then restores pull-to-refresh and shows the login prompt again if message 0 last decided
	 * it should be visible.
	 */
	public void exitSelectMode() {
		selectMode = false;
		addInput.setEnabled(true);
		selectedItems.clear();
		adapter.notifyDataSetChanged();
		if (host != null) {
			host.getRefreshLayout().setIsCanPullToRefresh(true);
		}

		if (loginLayoutVisibility == View.VISIBLE) {
			loginLayout.setVisibility(loginLayoutVisibility);
		}
	}

	/**
	 * Selects everything unless everything is already selected, in which case it clears the
	 * selection. The cast assumes the host is a UGCDataListActivity, and its header controls are
	 * updated only when the activity is present.
	 */
	public void toggleSelectAll() {
		TextView selectAll = null;
		TextView deleteSelected = null;
		TextView deleteModeTitle = null;
		CheckBox selectFlag = null;

		UGCDataListActivity listActivity = (UGCDataListActivity) getActivity();
		if (listActivity != null) {
			selectAll = listActivity.getSelectAllView();
			deleteModeTitle = listActivity.getDeleteModeTitleView();
			selectFlag = listActivity.getSelectAllCheckBox();
			deleteSelected = listActivity.getDeleteAllView();
		}

		// Only counts are compared. With 3 undone and 2 done items, 5 selected means all are
		// selected and the selection is cleared; 4 selected leads to all 5 being selected and the
		// title showing 5.
		if (selectedItems.size() == unDoData.size() + doneData.size()) {
			selectedItems.clear();
			if (selectAll != null)
				selectAll.setText(R.string.msg_select_all);
			if (deleteSelected != null)
				deleteSelected.setTextColor(getResources().getColor(R.color.color_AEAEAE));
			if (deleteModeTitle != null)
				deleteModeTitle.setText(R.string.please_select_item);
			if (selectFlag != null)
				selectFlag.setChecked(false);
		} else {
			selectedItems.clear();
			selectedItems.addAll(unDoData);
			selectedItems.addAll(doneData);
			if (selectAll != null)
				selectAll.setText(R.string.msg_select_none);
			if (deleteSelected != null)
				deleteSelected.setTextColor(getResources().getColor(R.color.color_ff3322));
			if (deleteModeTitle != null)
				deleteModeTitle.setText(activity.getString(R.string.selected_item_count, selectedItems.size()));
			if (selectFlag != null)
				selectFlag.setChecked(true);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Message 0 takes the lists a reload built, when it carries them, and rebinds the lists and the
	 * empty and login views. Message 1 focuses the input.
	 * Message 2 carries an updateTodo result, with arg1 as the action and arg2 as its code.
	 */
	@Override public void handlerMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// sendEmptyMessage(0) leaves obj null, so the fragment's current lists, as edited by
			// updateTodo, are rebound without being replaced.
			if (msg.obj instanceof Object[]) {
				Object[] lists = (Object[]) msg.obj;
				unDoData.clear();
				unDoData.addAll((ArrayList<EcalendarTableDataTodoBean>) lists[0]);
				doneData.clear();
				doneData.addAll((ArrayList<EcalendarTableDataTodoBean>) lists[1]);
			}
			// The view work waits until initViews has built rootView. The lists above are still
			// updated before that.
			if (rootView != null) {
				if (unDoData.size() == 0 && doneData.size() == 0) {
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				} else {
					listView.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				}
				// The first rebind creates the adapter, and later ones pass it fresh copies
				// through setData.
				if (adapter == null) {
					adapter = new TodoAdapter(unDoData, doneData);
					listView.setAdapter(adapter);
				} else {
					adapter.setData(unDoData, doneData);
					adapter.notifyDataSetChanged();
				}
				// The prompt shows only when there is at least one item and no user id is stored.
				// For example, 2 items and no user id give VISIBLE, while an empty list or a
				// logged-in user gives GONE.
				if (unDoData.size() <= 0 && doneData.size() <= 0 || !TextUtils.isEmpty(SyncPrefs.getInstance(activity).getUserId())) {
					loginLayoutVisibility = View.GONE;
				} else {
					loginLayoutVisibility = View.VISIBLE;
				}
				// In select mode the layout is left as it is, and exitSelectMode applies the
				// stored value later.
				if (!selectMode)
					loginLayout.setVisibility(loginLayoutVisibility);

			}
			break;
		case 1:
			if (rootView != null) {
				addInput.requestFocus();
			}
			break;
		case 2:
			EcalendarTableDataTodoBean item = (EcalendarTableDataTodoBean) msg.obj;
			int action = msg.arg1;
			int code = msg.arg2;
			if (action == 0) {
				adapter.addItemFirst(item);
				addInput.setText("");
				handler.sendEmptyMessage(0);
				handler.sendEmptyMessage(1);
				activity.setResult(Activity.RESULT_OK);
			} else if (action == 1) {
				item.todoBean.isDone = code;
				handler.sendEmptyMessage(0);
				activity.setResult(Activity.RESULT_OK);
			} else if (action == 2) {
				item.todoBean.star = code;
				if (item.todoBean.isDone != 0) {
					Collections.sort(doneData, comparator);
				} else {
					Collections.sort(unDoData, comparator);
				}
				handler.sendEmptyMessage(0);
				activity.setResult(Activity.RESULT_OK);
			} else if (action == 3) {
				if (item.todoBean.isDone == 0)
					unDoData.remove(item);
				else
					doneData.remove(item);
				handler.sendEmptyMessage(0);
				activity.setResult(Activity.RESULT_OK);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Handles the add button, the empty-state view and the back button; other ids are ignored.
	 */
	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			addTodoFromInput();
			break;
		case R.id.iv_nodata: {
			// Tapping the empty state opens UGCDataAddActivity in a new task with these extras,
			// then logs a click event.
			Intent intent = new Intent(activity, UGCDataAddActivity.class);
			intent.putExtra("only_one_str", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("page_id", -6);
			intent.putExtra("selectType", 6);
			activity.startActivity(intent);
			StatisticsUtils.reportEvent("click", -1105L, 22, 0, "-6", "");
		}
		break;
		case R.id.btn_back:
			// The keyboard is hidden before finish so that it does not stay up over the previous
			// screen.
			hideKeyboard();
			activity.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Reuses the view tree from initViews. Detaching it from any old parent first avoids the
	 * IllegalStateException that ViewGroup throws when a child that already has a parent is added
	 * again.
	 */
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView != null) {
			if (rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
		}
		return rootView;
	}

	@Override public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("main.recordView.todo");
	}

	/**
	 * Page timing is paired with onPageEnd in onPause. Once a user id is stored, the prompt is
	 * hidden and the stored visibility is updated, so exitSelectMode does not show it again.
	 */
	@Override public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("main.recordView.todo");
		if (!TextUtils.isEmpty(SyncPrefs.getInstance(activity).getUserId())) {
			loginLayout.setVisibility(View.GONE);
			loginLayoutVisibility = View.GONE;
		}
	}

	/**
	 * isSelect goes into the arguments bundle, which survives fragment re-creation.
	 */
	public static TodoFragment newInstance(boolean isSelect) {
		TodoFragment f = new TodoFragment();
		Bundle b = new Bundle();
		b.putBoolean("isSelect", isSelect);
		f.setArguments(b);
		return f;
	}

	/**
	 * Caches a row's child views so recycled rows skip findViewById; getView stores it as the row
	 * tag.
	 */
	class ViewHolder {
		ImageView selectView;
		ImageView importantView;
		TextView titleView;
		TextView timeView;
		TextView doneCountView;
		LinearLayout importantLayout;
		CheckBox deleteCheckBox;
	}

	/**
	 * Lays out undone items at positions 0 to n-1, a separator at n, and done items after it; with
	 * no done items the separator is left out. For example, 3 undone and 2 done items give 6 rows,
	 * with the separator at 3 and the done items at 4 and 5.
	 */
	class TodoAdapter extends BaseAdapter {

		/**
		 * Exposed so the row click listeners can call back into updateTodo.
		 */
		final TodoFragment fragment = TodoFragment.this;
		ArrayList<EcalendarTableDataTodoBean> undoneItems = new ArrayList<EcalendarTableDataTodoBean>();
		ArrayList<EcalendarTableDataTodoBean> doneItems = new ArrayList<EcalendarTableDataTodoBean>();
		/**
		 * One listener per adapter serves all rows; the position in each row's tag tells it which
		 * item was tapped.
		 */
		private View.OnClickListener selectClickListener = new SelectClickListener(this);

		private View.OnClickListener starClickListener = new StarToggleListener(this);

		/**
		 * Copies the lists, so later edits to the fragment's lists appear only after setData.
		 */
		public TodoAdapter(ArrayList<EcalendarTableDataTodoBean> itemUndone, ArrayList<EcalendarTableDataTodoBean> itemDone) {
			undoneItems.clear();
			doneItems.clear();
			undoneItems.addAll(itemUndone);
			doneItems.addAll(itemDone);
		}

		@Override public int getCount() {
			// The extra 1 is the separator row. With 0 done items and 3 undone, the count is 3, so
			// position 3 is never requested and no separator appears.
			return doneItems.size() == 0 ? undoneItems.size() : undoneItems.size() + doneItems.size() + 1;
		}

		@Override public int getViewTypeCount() {
			return 2;
		}

		/**
		 * Type 1 marks the separator row so that ListView recycles it separately from item rows.
		 */
		@Override public int getItemViewType(int position) {
			return position == undoneItems.size() ? 1 : 0;
		}

		/**
		 * Rows are resolved through undoneItems and doneItems directly, as SelectClickListener
		 * does, not through getItem.
		 */
		@Override public Object getItem(int position) {
			return null;
		}

		@Override public long getItemId(int position) {
			return 0;
		}

		@Override public View getView(int position, View convertView, ViewGroup parent) {
			int n = undoneItems.size();
			// the row right after the undone items separates them from the done items
			if (position == n) {
				// Item rows carry a ViewHolder tag and the separator does not, so a tagged view is
				// never reused as the separator.
				if (convertView == null || convertView.getTag() != null)
					convertView = inflater.inflate(R.layout.adapter_todo_list_done, null);
				return convertView;
			}
			ViewHolder holder;
			EcalendarTableDataTodoBean todoBean;
			// The done index is the position minus the undone count minus the separator: with 3
			// undone items, position 4 is done item 0.
			if (position > n) {
				todoBean = doneItems.get(position - n - 1);
			} else
				todoBean = undoneItems.get(position);
			// An untagged convertView is a separator view and cannot be reused as an item row.
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(R.layout.adapter_todo_list, null);
				holder = new ViewHolder();
				holder.selectView = (ImageView) convertView.findViewById(R.id.iv_selected);
				holder.selectView.setOnClickListener(selectClickListener);
				holder.importantView = (ImageView) convertView.findViewById(R.id.iv_important);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
				holder.doneCountView = (TextView) convertView.findViewById(R.id.tv_doneCount);
				holder.importantLayout = (LinearLayout) convertView.findViewById(R.id.ll_important);
				holder.deleteCheckBox = (CheckBox) convertView.findViewById(R.id.deleteMarkView);
				holder.importantLayout.setOnClickListener(starClickListener);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Select mode shows the delete checkbox and disables the done and star controls.
			holder.deleteCheckBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
			holder.deleteCheckBox.setChecked(selectedItems.contains(todoBean));
			holder.selectView.setEnabled(!selectMode);
			holder.importantLayout.setEnabled(!selectMode);
			// The adapter position is stored in the tags so that the shared listeners can find the
			// item; it does not include the list header.
			holder.selectView.setTag(position);
			holder.importantLayout.setTag(position);
			holder.titleView.setText(todoBean.title);
			if (todoBean.todoBean.isDone == 0) {
				holder.selectView.setImageResource(R.drawable.check_box_bg);
				// Flags are reset on every bind because a recycled row may still carry
				// strike-through from a done item. setFlags also clears anti-aliasing, so it is
				// set again.
				holder.titleView.getPaint().setFlags(0);
				holder.titleView.getPaint().setAntiAlias(true);
			} else {
				holder.selectView.setImageResource(R.drawable.check_box_sel);
				holder.titleView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				holder.titleView.getPaint().setAntiAlias(true);
			}
			if (todoBean.todoBean.star == 0)
				holder.importantView.setImageResource(R.drawable.todo_star_off);
			else
				holder.importantView.setImageResource(R.drawable.todo_star_on);
			if (todoBean.isRing == 0) {
				holder.timeView.setVisibility(View.GONE);
			} else {
				holder.timeView.setVisibility(View.VISIBLE);
				StringBuilder time = new StringBuilder();
				String dateStr = ViewUtils.formatDate(todoBean.year, todoBean.month, todoBean.date, todoBean.isNormal);
				time.append(dateStr).append(" ").append(ViewUtils.formatTime(todoBean.hour, todoBean.minute));
				holder.timeView.setText(time);
			}
			// Sub-task progress shows as done over total; for example, 2 of 5 sub-tasks with done
			// > 0 show 2/5.
			if (todoBean.todoBean.list.size() == 0) {
				holder.doneCountView.setVisibility(View.GONE);
			} else {
				holder.doneCountView.setVisibility(View.VISIBLE);
				int count = 0;
				for (DataTodoBean.DataSubToDoBean subToDoBean : todoBean.todoBean.list) {
					if (subToDoBean.done > 0) {
						count += 1;
					}
				}
				holder.doneCountView.setText(count + "/" + todoBean.todoBean.list.size());
			}
			return convertView;
		}

		/**
		 * Changes only the adapter's copy, and the next setData replaces it with the fragment's
		 * lists.
		 */
		public void addItemFirst(EcalendarTableDataTodoBean item) {
			undoneItems.add(0, item);
			adapter.notifyDataSetChanged();
		}

		/**
		 * Replaces both copies. handlerMessage calls notifyDataSetChanged once more after this.
		 */
		public void setData(ArrayList<EcalendarTableDataTodoBean> itemUndone, ArrayList<EcalendarTableDataTodoBean> itemDone) {
			undoneItems.clear();
			doneItems.clear();
			undoneItems.addAll(itemUndone);
			doneItems.addAll(itemDone);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reloads on the same events that handleEvent accepts: action 0 only with isAllDay 4, and
	 * actions 1, 3 and 9.
	 */
	@Override public void refreshOnEvent(CalendarEvent event) {
		switch (event.action) {
		case 0:
			if (event.isAllDay == 4) {
				loadData();
			}
			break;
		case 1:
		case 3:
		case 9:
			loadData();
			break;
		default:
			break;
		}
	}

	@Override public void setUserVisible(boolean visible) {
		// hide the keyboard when the fragment goes from visible to hidden
		if (this.selected != visible && !visible && addInput != null) {
			ViewUtils.hideSoftInput(addInput);
		}
		// The check above reads selected before super.setUserVisible runs.
		super.setUserVisible(visible);
	}

	/**
	 * These cases must stay in step with refreshOnEvent.
	 */
	@Override public boolean handleEvent(CalendarEvent event) {
		switch (event.action) {
		case 0:
			return event.isAllDay == 4;
		case 1:
		case 3:
		case 9:
			return true;
		default:
			break;
		}
		return false;
	}

	final void updateTodo(EcalendarTableDataTodoBean todo, int actionType, int actionCode) {
		CalendarDbManager dbMgr = CalendarDbManager.getInstance(activity);
		// Marks the row as not yet synced on every path.
		todo.isSyn = 0;
		if (todo.id == -1) {
			todo.data = todo.getTodoDataStr();
			todo.lineType = 4;
			todo.subCatId = 4001;
			todo.isRing = 0;
			todo.updateTime = System.currentTimeMillis();
			Calendar selectCal = Calendar.getInstance();

			int year = selectCal.get(Calendar.YEAR);
			int month = selectCal.get(Calendar.MONTH) + 1;
			int day = selectCal.get(Calendar.DAY_OF_MONTH);
			int hour = selectCal.get(Calendar.HOUR_OF_DAY);
			int minute = selectCal.get(Calendar.MINUTE);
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
			selectCal.set(year, month - 1, day, hour, minute);
			todo.time = selectCal.getTimeInMillis();
			// Flag 5 on insert, 6 on update and 7 on delete; syncWithFlag receives whichever one
			// was set.
			todo.flag = 5;
			// insert's long result is narrowed to int and becomes the id used by message 2 and the
			// sync call.
			todo.id = (int) dbMgr.insert(todo);
		} else {
			todo.flag = 6;
			todo.lineType = 4;
			todo.subCatId = 4001;
			todo.updateTime = System.currentTimeMillis();
			Calendar temp = Calendar.getInstance();
			// time is rebuilt from the stored date fields on every update.
			temp.set(todo.year, todo.month - 1, todo.date, todo.hour, todo.minute);
			todo.time = temp.getTimeInMillis();
			if (actionType == 1) {
				todo.todoBean.isDone = actionCode;
				// Reopening resets every sub-task to undone and moves the item to unDoData.
				// Completing marks all sub-tasks done, turns its ring off and moves it to
				// doneData. The target list is re-sorted in both cases.
				if (todo.todoBean.isDone == 0) {
					for (DataTodoBean.DataSubToDoBean sub : todo.todoBean.list) {
						sub.done = 0;
					}
					doneData.remove(todo);
					unDoData.add(todo);
					Collections.sort(unDoData, comparator);
				} else {
					for (DataTodoBean.DataSubToDoBean sub : todo.todoBean.list) {
						sub.done = 1;
					}
					todo.isRing = 0;
					unDoData.remove(todo);
					doneData.add(todo);
					Collections.sort(doneData, comparator);
				}
			} else if (actionType == 2) {
				todo.todoBean.star = actionCode;
			} else if (actionType == 3) {
				todo.flag = 7;
			}
			// A row without an sid is deleted outright. Otherwise it is kept with flag 7 and isSyn
			// 0.
			if (actionType == 3) {
				if (TextUtils.isEmpty(todo.sid)) {
					dbMgr.deleteById(todo.id);
				} else {
					dbMgr.updateFlag(todo.id, 7, 0);
				}
			} else {
				todo.isSyn = 0;
				// data is serialized again so that the stored column carries the new isDone, star
				// and sub-task values.
				todo.data = todo.getTodoDataStr();
				dbMgr.update(todo);
			}
		}
		Message msg = Message.obtain();
		msg.what = 2;
		msg.obj = todo;
		msg.arg1 = actionType;
		msg.arg2 = actionCode;
		handler.sendMessage(msg);
		// Runs after message 2 is queued, with the id and flag set above; for a delete, that id
		// refers to the deleted or flagged row.
		SyncManager.getInstance(activity).syncWithFlag(todo.id, todo.flag, todo.lineType, todo.subCatId, false, TodoFragment.class.getName());
	}

	/**
	 * Deletes the row outright only when neither the bean nor the database has an sid for it.
	 * Otherwise it marks the row with flag 7 and isSyn 0. The querySid check covers a bean whose
	 * own sid field is empty while the stored row has one.
	 */
	final void discardTodo(EcalendarTableDataBean bean, String key) {
		CalendarDbManager dbMgr = CalendarDbManager.getInstance(activity);
		if (TextUtils.isEmpty(bean.sid) && TextUtils.isEmpty(dbMgr.querySid(bean.id))) {
			dbMgr.deleteById(bean.id);
		} else {
			bean.flag = 7;
			bean.isSyn = 0;
			dbMgr.updateFlag(bean.id, bean.flag, bean.isSyn, true);
		}
	}
}
