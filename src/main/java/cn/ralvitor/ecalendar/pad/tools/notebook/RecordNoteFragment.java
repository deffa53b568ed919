/*
 * Shows one category's notes as a paged list with a 1-pixel header and a loading footer,
 * optionally behind a password or gesture lock. loadData and loadPage send page requests through
 * NoteDataLoader, which reports to NotebookHandler via handler, while bindAdapter and
 * refreshAdapter push dataList into RecordListAdapter. The loader runs between onResume and
 * onPause. onCreateView and onResume add or remove the lock overlays in passwordContainer and hide
 * the list while one is shown. Edit mode shares selectedList with the adapter for select-all and
 * deletion, and saveBean either deletes a row or marks it with flag 7.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.BaseFragment;
import cn.ralvitor.ecalendar.pad.common.CategoryNames;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.common.PasswordLockView;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.bus.event.CalendarEvent;
import cn.ralvitor.ecalendar.pad.tools.share.event.ArticleEvent;
import cn.ralvitor.ecalendar.pad.tools.locked.CreateGesturePasswordActivity;
import cn.ralvitor.ecalendar.pad.tools.locked.LockScreen;
import cn.ralvitor.ecalendar.pad.tools.life.MyListView;
import cn.ralvitor.ecalendar.pad.tools.record.CategoryEvent;
import cn.ralvitor.ecalendar.pad.tools.record.RecordListAdapter;
import cn.ralvitor.ecalendar.pad.tools.record.RefreshableListHost;
import cn.ralvitor.ecalendar.pad.tools.record.UGCDataListActivity;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.padcalendar.R;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RecordNoteFragment extends BaseFragment implements View.OnClickListener {
    MyListView listView;
    LoadingViewBottom loadingView = null;
    RecordListAdapter adapter = null;
    Context context;
    private NoteDataLoader loader;
    RefreshableListHost host;
    private View rootView;
    /**
     * -2 is the default category and also the one restored when the current category is deleted;
     * every change through setCatId reloads page 1.
     */
    private int catId = -2;
    LinearLayout addNoteView;
    /**
     * May hold displayType 3 rows, which countValidItems, select-all and removeEmptyDividers treat
     * apart from the real entries.
     */
    ArrayList<EcalendarTableDataBean> dataList = new ArrayList<EcalendarTableDataBean>();
    int pageNum = 1;
    boolean hasMore = false;
    int firstVisibleItem = 0;
    int lastVisibleItem = 0;
    boolean loadRequested = false;
    private AppSettings prefs;
    private boolean footerShown = false;
    /**
     * Set by loadPage; while it is true, further loadPage calls are dropped rather than queued.
     */
    boolean isLoading = false;
    /**
     * True only when the host intent's intent_pos is 7; it switches the query type, the add
     * screen's selectType and the category label.
     */
    private boolean isSelectMode;
    PasswordLockView pwdView = null;
    private LinearLayout passwordContainer;
    /**
     * These guards keep onCreateView and onResume from adding the same lock view twice.
     */
    boolean hasPwdView = false;
    boolean hasGestureView = false;
    LockScreen gesturePwdView;
    CalendarEntryActions noteManager;
    boolean isEditMode = false;
    /**
     * Passed to each new RecordListAdapter in bindAdapter; toggleSelectAll and exitEditMode
     * rebuild or clear it in place.
     */
    List<EcalendarTableDataBean> selectedList = new LinkedList<EcalendarTableDataBean>();
    /**
     * Remembered state of the login strip: exitEditMode shows the strip again only when this is
     * VISIBLE, and onResume sets it to GONE once a sync user id exists.
     */
    int footerVisibility = View.GONE;
    LinearLayout loginLayout;
    private UGCDataListActivity.TextCallback activityListener;
    private UGCDataListActivity.BooleanCallback headerListener;
    Handler handler = new NotebookHandler(this);

    /**
     * 有效的条目
     */
    final int countValidItems() {
        // Example: 5 rows of which 2 have displayType 3 gives 3; toggleSelectAll compares this
        // count with selectedList's size.
        int count = dataList.size();
        for (EcalendarTableDataBean bean : dataList) {
            if (bean.displayType == 3) {
                --count;
            }
        }
        return count;
    }

    /**
     * 封装ListView。加头，加footer、绑定事件
     */
    private void initListView() {
        listView = (MyListView) rootView.findViewById(R.id.lv_list);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setFastScrollEnabled(true);
        listView.setDivider(null);

        // 添加占位View
        TextView textView = new TextView(ApplicationManager.appContext);
        textView.setHeight(1);
        textView.setVisibility(View.INVISIBLE);
        // Registered as not selectable, so this 1-pixel placeholder is not reported as an item.
        listView.addHeaderView(textView, null, false);

        listView.setOnScrollListener(new LoadMoreScrollListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnItemLongClickListener(new NotebookItemLongClickListener(this));

        // loadingView must already exist here, which initViews ensures by creating it first; its
        // content stays hidden until bindAdapter sees hasMore.
        listView.addFooterView(loadingView);
        // host is null when the activity is not a RefreshableListHost; see onCreate.
        if (host != null) {
            host.setListView(listView);
        }
    }

    /**
     * 刷新类型label
     */
    final void refreshCategoryLabel() {
        if (activityListener != null) {
            activityListener.onText(CategoryNames.getName(context, getCatId(), true, isSelectMode));
        }
    }

    /**
     * 绑定Adapter
     */
    @SuppressLint("NewApi")
    final void bindAdapter() {
        // The add-note prompt shows only while dataList is empty.
        if (dataList.size() > 0) {
            addNoteView.setVisibility(View.GONE);
        } else {
            addNoteView.setVisibility(View.VISIBLE);
        }
        // footerShown tracks the footer's content state so it changes only on transitions: hasMore
        // true shows it, and false hides it.
        if (hasMore && !footerShown) {
            loadingView.setContentVisibility(View.VISIBLE);
            footerShown = true;
        } else if (!hasMore && footerShown) {
            footerShown = false;
            loadingView.setContentVisibility(View.GONE);
        }
        // A fresh adapter is built on every bind, with editing enabled but edit mode off;
        // refreshAdapter updates the current adapter instead.
        adapter = new RecordListAdapter(listView, dataList, selectedList, getActivity());
        adapter.setEditable(true);
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
    }

    /**
     * 刷新Adapter
     */
    final void refreshAdapter() {

        // Does nothing to the list until bindAdapter has created an adapter.
        if (adapter != null) {
            adapter.setEditMode(false);
            adapter.setItems(dataList);
            adapter.notifyDataSetChanged();
        }

        // Only hides the footer; showing it for new pages is left to bindAdapter.
        if (!hasMore && footerShown) {
            loadingView.setContentVisibility(View.GONE);
            footerShown = false;
        }
    }

    @Override
    public void initViews() {
        context = getActivity().getApplicationContext();
        // Select mode is on only when intent_pos is 7; a missing extra reads as 2.
        isSelectMode = getActivity().getIntent().getIntExtra("intent_pos", 2) == 7;
        noteManager = new CalendarEntryActions(getActivity());
        prefs = AppSettings.getInstance(getActivity().getApplicationContext());
        // The loader reports back through handler, which field initialisation has already built.
        loader = new NoteDataLoader(getActivity().getApplicationContext(), handler);

        // Inflated once and kept; onCreateView returns this same view each time.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_notebook, null);
        addNoteView = (LinearLayout) rootView.findViewById(R.id.addnoteTextView);
        addNoteView.setOnClickListener(this);
        loadingView = new LoadingViewBottom(getActivity());
        loadingView.setBackgroundColor(getResources().getColor(R.color.white));
        loadingView.setTextColor(getResources().getColor(R.color.gray2));
        loadingView.setContentVisibility(View.GONE);

        passwordContainer = (LinearLayout) rootView.findViewById(R.id.ll_record_password);
        // The theme colour's channels tint the login strip: alpha 128 of 255, about half, for the
        // bottom line, and 26, about a tenth, for the background.
        int red = Color.red(AppConfig.themeColor);
        int blue = Color.blue(AppConfig.themeColor);
        int green = Color.green(AppConfig.themeColor);
        loginLayout = (LinearLayout) rootView.findViewById(R.id.ll_login);
        LinearLayout rl_login = (LinearLayout) rootView.findViewById(R.id.rl_login);
        ImageView iv_bottom_line = (ImageView) rootView.findViewById(R.id.iv_bottom_line);
        TextView tv_login = (TextView) rootView.findViewById(R.id.tv_login);
        iv_bottom_line.setBackgroundColor(Color.argb(128, red, green, blue));
        rl_login.setBackgroundColor(Color.argb(26, red, green, blue));

        ViewUtils.setButtonStyle(tv_login, 25);
        tv_login.setOnClickListener(new LoginClickListener(this));
        // Must follow the loadingView and rootView setup above, because initListView attaches
        // loadingView as the footer.
        initListView();
        refreshCategoryLabel();

    }

    @Override
    public void loadData() {
        // Page 1 also makes loadPage reset the loader's paging.
        pageNum = 1;
        loadPage(pageNum);
    }

    /**
     * 显示对话框
     */
    public void showDeleteDialog() {
        // If nothing is selected or the fragment is detached, no dialog is shown.
        if (selectedList.size() == 0) {
            return;
        }
        UGCDataListActivity mUGCDataListActivity = (UGCDataListActivity) getActivity();
        if (mUGCDataListActivity == null) {
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(mUGCDataListActivity);
        confirmDialog.setMessageResId(R.string.isDel);
        confirmDialog.setTitleResId(R.string.wenxintishi);
        // Cancel goes to DismissClickListener and OK goes to DeleteConfirmListener, each given
        // this fragment and the dialog.
        confirmDialog.setNegativeButton(R.string.cancel, new DismissClickListener(this, confirmDialog));
        confirmDialog.setPositiveButton(R.string.btn_ok, new DeleteConfirmListener(this, confirmDialog,
                mUGCDataListActivity));
        confirmDialog.show();
    }

    public int getCatId() {
        return catId;
    }

    /**
     * 是否处于编辑模式
     */
    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * 退出编辑模式
     */
    public void exitEditMode() {
        // adapter is used without a null check, so this expects bindAdapter to have run.
        isEditMode = false;
        selectedList.clear();
        adapter.setSelectMode(isEditMode);
        if (host != null) {
            host.getRefreshLayout().setIsCanPullToRefresh(true);
        }
        // The login strip comes back only if footerVisibility recorded it as visible.
        if (footerVisibility == View.VISIBLE) {
            loginLayout.setVisibility(footerVisibility);
        }
    }

    /**
     * 全选或者取消全选
     */
    public void toggleSelectAll() {
        // Each activity view is null-checked, so this also runs while detached; in that case only
        // the selection and the adapter are updated.
        UGCDataListActivity mUGCDataListActivity = (UGCDataListActivity) getActivity();
        TextView tvSelectAll = null;
        TextView titleView = null;
        CheckBox ckSelectAll = null;
        TextView deleteAllView = null;
        if (mUGCDataListActivity != null) {
            tvSelectAll = mUGCDataListActivity.getSelectAllView();
            titleView = mUGCDataListActivity.getDeleteModeTitleView();
            ckSelectAll = mUGCDataListActivity.getSelectAllCheckBox();
            deleteAllView = mUGCDataListActivity.getDeleteAllView();
        }
        int size = countValidItems();
        // All valid rows selected means deselect. With 5 rows of which 2 are displayType 3, 3
        // selected clears everything, while 1 selected selects the 3 valid rows. An empty list has
        // 0 == 0 and takes this branch.
        if (selectedList.size() == size) {
            // 取消全选
            selectedList.clear();
            if (tvSelectAll != null) {
                tvSelectAll.setText(R.string.msg_select_all);
            }
            if (deleteAllView != null) {
                deleteAllView.setTextColor(getResources().getColor(R.color.color_AEAEAE));
            }
            if (titleView != null) {
                titleView.setText(R.string.please_select_item);
            }
            if (ckSelectAll != null) {
                ckSelectAll.setChecked(false);
            }
        } else {
            // Cleared first so rows already selected are not added twice.
            selectedList.clear();
            for (EcalendarTableDataBean oneData : dataList) {
                if (oneData.displayType != 3) {
                    selectedList.add(oneData);
                }
            }
            if (tvSelectAll != null) {
                tvSelectAll.setText(R.string.msg_select_none);
            }
            if (deleteAllView != null) {
                deleteAllView.setTextColor(getResources().getColor(R.color.color_ff3322));
            }
            if (titleView != null) {
                // After select-all, the shown count equals countValidItems.
                titleView.setText(context.getString(R.string.selected_item_count, countValidItems()));
            }
            if (ckSelectAll != null) {
                ckSelectAll.setChecked(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Request codes: 10000 returns from login, 10010 chains to gesture creation, 10020
            // returns from that creation, and 100 returns a chosen category.
            if (10000 == requestCode) {
                // 同步登录后
                String uid = data.getStringExtra("uid");
                String prefsUid = SyncPrefs.getInstance(ApplicationManager.appContext).getUserId();
                // The lock state is reset and CalendarEvent(2) is posted only when the returned
                // uid matches the stored sync user id.
                if (!TextUtils.isEmpty(uid) && uid.equals(prefsUid)) {
                    ApplicationManager.getInstance().getLockManager().resetLock();
                    de.greenrobot.event.EventBus.getDefault().post(new CalendarEvent(2));
                }
            } else if (10010 == requestCode) {
                Intent i = new Intent(getActivity(), CreateGesturePasswordActivity.class);
                getActivity().startActivityForResult(i, 10020);
            } else if (10020 == requestCode) {
                // Clears the token whose presence makes onCreateView show the password lock, and
                // turns off the gesture lock flag.
                prefs.setLoginToken("");
                appManager.showGestureLock = false;
            } else if (requestCode == 100) {

                if (data != null) {
                    int id = data.getIntExtra("catid", -2);
                    // Same category: no reload.
                    if (getCatId() == id)
                        return;
                    // setCatId reloads page 1 for the new category.
                    setCatId(id);
                    refreshCategoryLabel();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v == addNoteView) {
            Intent intent = new Intent(context, UGCDataAddActivity.class);
            intent.putExtra("only_one_str", true);
            // Needed because the activity is started from the application context, not from an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("page_id", -2);
            if (isSelectMode) {
                intent.putExtra("selectType", 4);
            } else {
                intent.putExtra("selectType", 0);
            }
            context.startActivity(intent);

            StatisticsUtil.onEvent("click", -1104l, 22, 0, "-2", "");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Any cast failure is swallowed, leaving host null; every use of host checks for that.
            host = (RefreshableListHost) getActivity();
        } catch (Exception e) {

        }
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is reused across view recreations, so it is detached from its old parent first;
        // adding a view that already has a parent throws.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // The password lock wins over the gesture lock, and hasPwdView and hasGestureView stop a
        // second overlay from being added on a later call.
        if (!TextUtils.isEmpty(prefs.getLoginToken()) && !hasPwdView) {// 是否设置了输入密码
            pwdView = new PasswordLockView(getActivity(), null);
            pwdView.setPwdRightCallBack(new ViewRemoveCallback(this));
            hasPwdView = true;
            setListVisibility(View.INVISIBLE);
            passwordContainer.addView(pwdView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            if (host != null) {
                host.setLoadingEnabled(true);
            }
        } else if (appManager.showGestureLock && ApplicationManager.getInstance().getLockManager().hasGesturePassword() && !hasGestureView) { // 是否设置了手势密码
            hasGestureView = true;
            gesturePwdView = new LockScreen(getActivity(), null);
            gesturePwdView.tipsView.setText(R.string.gesture_password_lock_tips);
            gesturePwdView.setPwdRightCallBack(new LockCallback(this));
            setListVisibility(View.INVISIBLE);
            passwordContainer.addView(gesturePwdView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            if (host != null) {
                host.setLoadingEnabled(true);
            }
        } else if (gesturePwdView != null && hasGestureView && !ApplicationManager.getInstance().getLockManager().hasGesturePassword()) {
            // 如果关闭了手势密码设置，则移除手势键盘
            appManager.showGestureLock = false;
            // Runs when the gesture password was turned off while its overlay was shown: the list
            // comes back and the host's loading is disabled again.
            ViewGroup group = (ViewGroup) gesturePwdView.getParent();
            setListVisibility(View.VISIBLE);
            group.removeView(gesturePwdView);
            hasGestureView = false;
            if (host != null) {
                host.setLoadingEnabled(false);
            }
        }

        return rootView;
    }

    public void onEvent(CategoryEvent event) {
        if (event == null) {
            return;
        }
        // Type 2 on the current category falls back to -2 and reloads; the label is refreshed for
        // any event.
        if (event.catId == getCatId() && event.type == 2) {
            setCatId(-2);
        }
        refreshCategoryLabel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Paired with startLoader in onResume so the loader runs only while the fragment is
        // resumed.
        loader.stopLoader();
        MobclickAgent.onPageEnd("main.recordView.record.note");
        super.onPause();
    }

    @Override
    public void onResume() {
        // Drops the password overlay once the token has been cleared, for example after request
        // 10020.
        if (TextUtils.isEmpty(prefs.getLoginToken()) && pwdView != null && hasPwdView) {
            appManager.showGestureLock = false;
            ViewGroup group = (ViewGroup) pwdView.getParent();
            setListVisibility(View.VISIBLE);
            group.removeView(pwdView);
            pwdView = null;
            hasPwdView = false;
        }

        boolean setGesturePwd = ApplicationManager.getInstance().getLockManager().hasGesturePassword();
        // The gesture overlay is removed when the gesture password is off or showGestureLock is
        // false; when the view has no parent, only the flag is cleared.
        if (hasGestureView && (!setGesturePwd || !appManager.showGestureLock)) {
            if (gesturePwdView != null) {
                ViewGroup group = (ViewGroup) gesturePwdView.getParent();
                if (group != null) {
                    setListVisibility(View.VISIBLE);
                    group.removeView(gesturePwdView);
                }
            }
            hasGestureView = false;
        }

        // Shows again a gesture view that onCreateView built earlier, with its tip hidden; no view
        // is built here.
        if (setGesturePwd && !hasGestureView && appManager.showGestureLock && gesturePwdView != null) {
            hasGestureView = true;
            gesturePwdView.tipsView.setVisibility(View.INVISIBLE);
            passwordContainer.addView(gesturePwdView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            setListVisibility(View.INVISIBLE);
        }

        loader.startLoader();
        MobclickAgent.onPageStart("main.recordView.record.note");
        String cloudToken = SyncPrefs.getInstance(context).getUserId();
        // A signed-in sync user hides the login strip, and footerVisibility records this so
        // exitEditMode keeps the strip hidden.
        if (!TextUtils.isEmpty(cloudToken)) {
            loginLayout.setVisibility(View.GONE);
            footerVisibility = View.GONE;
        }

        super.onResume();
    }

    public static RecordNoteFragment newInstance(boolean isSelect) {
        RecordNoteFragment fragment = new RecordNoteFragment();
        Bundle args = new Bundle();
        // isSelect is stored in the arguments, while initViews derives isSelectMode from the
        // activity intent.
        args.putBoolean("isSelect", isSelect);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 加载指定数据页数据
     */
    final void loadPage(int page) {
        // Requests that arrive while one is loading are dropped, not queued.
        if (isLoading) {
            return;
        }
        isLoading = true;
        NoteDataLoader.LoadRequest request = new NoteDataLoader.LoadRequest();
        // The request carries the category id in year and the page number in month.
        request.year = catId;
        request.month = page;
        request.forceRefresh = false;
        request.keyword = "";
        if (isSelectMode) {
            request.queryType = 10;
        } else {
            request.queryType = 1;
        }
        // Covers a call made before initViews has built the loader.
        if (loader == null) {
            loader = new NoteDataLoader(getActivity().getApplicationContext(), handler);
        }
        if (page == 1) {
            loader.resetPaging();
        }
        loader.enqueue(request);
    }

    public void setCatId(int catId) {
        // Reloads even when the id is unchanged; onActivityResult checks for equality before
        // calling.
        this.catId = catId;
        loadData();
    }

    /**
     * 设置ListView的显示
     */
    public void setListVisibility(int visibility) {
        this.listView.setVisibility(visibility);
        // The header callback learns whether the list is visible.
        if (headerListener != null) {
            headerListener.onToggle(visibility == View.VISIBLE);
        }
    }

    @Override
    public void refreshOnEvent(CalendarEvent event) {
        // Must match handleEvent. Action 0 reloads only for lineType 1 or subCatId 8002; actions 1, 3, 9
        // and 11 always reload.
        switch (event.action) {
            case 0:
                if (event.isAllDay == 1 || event.id == 8002) {
                    loadData();
                }
                break;
            case 1:
            case 3:
            case 9:
            case 11:
                loadData();
                break;
            default:
                break;
        }
    }

    /**
     * 删除数据列表的空数据
     */
    public void removeEmptyDividers(ArrayList<EcalendarTableDataBean> dataList) {
        // Walks backwards so removals do not shift rows still to be visited. Example: displayTypes
        // [3,0,3,3] lose the last 3, then the new last 3, and end as [3,0].
        for (int i = dataList.size() - 1; i >= 0; i--) {
            EcalendarTableDataBean bean = dataList.get(i);
            if (bean.displayType == 3) {
                // A displayType 3 row is removed when it is last or is followed by another
                // displayType 3 row; each removed row also goes through saveBean.
                if (i == dataList.size() - 1 || dataList.get(i + 1).displayType == 3) {
                    saveBean(bean, "");
                    dataList.remove(bean);
                }
            }
        }
    }

    public void onEvent(ArticleEvent event) {
        if (getActivity() == null) {
            return;
        }
        if (event != null && event.isVisible()) {
            // Only visible events refresh, and the refresh is posted to the UI thread because
            // EventBus delivers onEvent on the posting thread.
            getActivity().runOnUiThread(new DelayedRefreshRunnable(this));
        }
    }

    @Override
    public boolean handleEvent(CalendarEvent event) {
        switch (event.action) {
            case 0:
                // While selected, action 0 is left unhandled; otherwise it follows the same
                // isAllDay or id 8002 test as refreshOnEvent.
                if (selected) {
                    return false;
                } else {
                    if (event.isAllDay == 1 || event.id == 8002) {
                        return true;
                    } else {
                        return false;
                    }
                }

            case 1:
            case 3:
            case 9:
            case 11:
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * @param activityListener
     *            the activityListener to set
     */
    public void setActivityListener(UGCDataListActivity.TextCallback activityListener) {
        this.activityListener = activityListener;
    }

    /**
     * @param headerListener
     *            the headerListener to set
     */
    public void setHeaderListener(UGCDataListActivity.BooleanCallback headerListener) {
        this.headerListener = headerListener;
    }

    /**
     * 删除或标记该条数据
     *
     */
    final void saveBean(EcalendarTableDataBean bean, String keyWord) {
        // Articles, with lineType 10, first post ArticleEvent(0, false).
        if (bean.lineType == 10) {
            de.greenrobot.event.EventBus.getDefault().post(new ArticleEvent(0, false));
        }
        CalendarDbManager manager = CalendarDbManager.getInstance(context);
        // A row with no sid, on neither the bean nor the database, is deleted outright; otherwise
        // it is kept and marked with flag 7 and isSyn 0.
        if (TextUtils.isEmpty(bean.sid) && TextUtils.isEmpty(manager.querySid(bean.id))) {
            manager.deleteById(bean.id);
        } else {
            bean.flag = 7;
            bean.isSyn = 0;
            manager.updateFlag(bean.id, bean.flag, bean.isSyn, true);
        }
    }
}
