package cn.ralvitor.ecalendar.pad.tools.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.search.SearchBarView;
import cn.ralvitor.ecalendar.pad.sync.SynService;
import cn.ralvitor.ecalendar.pad.tools.alarm.AlarmFragment;
import cn.ralvitor.ecalendar.pad.tools.login.LoginNoticeDialog;
import cn.ralvitor.ecalendar.pad.tools.notebook.RecordNoteFragment;
import cn.ralvitor.ecalendar.pad.tools.notice.BirthdayGuideDialog;
import cn.ralvitor.ecalendar.pad.tools.notice.FestivalListFragment;
import cn.ralvitor.ecalendar.pad.tools.notice.FestivalNoticeFragment;
import cn.ralvitor.ecalendar.pad.tools.notice.OnPageSelectedListener;
import cn.ralvitor.ecalendar.pad.tools.todo.TodoFragment;
import cn.ralvitor.padcalendar.R;

/**
 * 所有笔记，密记，闹钟的列表页面
 */
public class UGCDataListActivity extends EFragmentActivity implements
        MessageHandlerCallback, RefreshableListHost {

    Activity activity;
    Context appContext;

    // data
    WeakHandler dataLoader;
    LoginNoticeDialog loginDialog;

    // view
    ETIconButtonTextView arrowDownView;
    ETIconButtonTextView backButton;
    TextView titleView;
    PullToRefreshRelativeLayout pullToRefreshLayout;
    LinearLayout titleBar;
    private SearchBarView searchBarView;
    private View deleteFootView;
	private View deleteModeNavView;
	private CheckBox selectAllCheckBox;
	private View deleteModeCancelView;
	private TextView deleteAllView;
	private TextView deleteModeTitleView;
	private TextView selectAllView;
	private View navNormalContainer;

    // flag
    int pos = 1;

    // service
    boolean bound;
    /**
     * When non-null, onStop sends it a message with what -2 before unbinding.
     */
    Messenger serviceMessenger = null;
    Messenger replyMessenger = null;

    RecordListFragment recordFragment;
    FestivalNoticeFragment noticeFragment;
    RecordNoteFragment notebookFragment;
    private AlarmFragment alarmFragment;
    private FestivalListFragment noticeListFragment;
    TodoFragment todoFragment;
    /**
     * These listeners are built once per activity, and each receives this instance so it can call
     * back into it.
     */
    private PullToRefreshRelativeLayout.PullRelativeRefreshListener pullRefreshListener = new RefreshListener(this);
    private ServiceConnection serviceConnection = new ServiceConnectionImpl(this);
    private OnPageSelectedListener noticeCallback = new UgcPageChangeListener(this);
    /**
     * Read from the select_all_tab extra. Only position 5 uses it: true opens the notice fragment
     * at index 0, and false at index 1.
     */
    private boolean selectAllTab = false;
    private View.OnClickListener clickListener = new UgcClickListener(this);
    private SearchBarView.SearchCallback searchBarCallback = new UGCDataListSearchBarListener(this);

    /**
     * The WeakHandler is given this activity, which implements MessageHandlerCallback through
     * handlerMessage below.
     */
    public UGCDataListActivity() {
        dataLoader = new WeakHandler(this);
    }

    /**
     * Needs pos and the activity field set first, because the switch and showBirthdayDialog read
     * them; onCreate does both before calling this.
     */
    private void initViews() {
        applyWindowStyle((RelativeLayout) findViewById(R.id.rl_root));

        backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
        deleteModeCancelView = findViewById(R.id.deletemodeCancelView);
        selectAllCheckBox = (CheckBox) findViewById(R.id.selectAllCb);

        deleteModeNavView = findViewById(R.id.deleteModeNavView);
        navNormalContainer = findViewById(R.id.navNormalContainer);
        deleteModeTitleView = (TextView) findViewById(R.id.deletemodeTitleView);
        deleteAllView = (TextView) findViewById(R.id.deleteAllView);
        selectAllView = (TextView) findViewById(R.id.selectAllView);

		backButton.setOnClickListener(clickListener);
        selectAllView.setOnClickListener(clickListener);
        deleteAllView.setOnClickListener(clickListener);
        deleteModeCancelView.setOnClickListener(clickListener);

        titleBar = (LinearLayout) findViewById(R.id.ll_title);
        arrowDownView = (ETIconButtonTextView) findViewById(R.id.tv_arrow_down);

        searchBarView = (SearchBarView) findViewById(R.id.search_bar_view);
        deleteFootView = findViewById(R.id.deleteFootContainer);
        searchBarView.setPOS_TYPE(pos);
		searchBarView.init(UGCDataListActivity.this, 3);
        searchBarView.setSearchBarCallBack(searchBarCallback);

        titleView = (TextView) findViewById(R.id.text_title);

        pullToRefreshLayout = (PullToRefreshRelativeLayout) findViewById(R.id.pull_to_refresh_layout);
        pullToRefreshLayout.setOnRefreshListener(pullRefreshListener);
        pullToRefreshLayout.setHeaderLabels(
                getString(R.string.refresh_release_syn),
                getString(R.string.refresh_pull_syn),
                getString(R.string.refresh_syning));

        // Positions 0 and 4 index this array by pos, so it must hold at least five entries.
        // Positions 1, 2 and 7 set no title here; instead they make the title bar clickable and
        // show the down arrow. Position 6 gets neither.
        String[] title = getResources().getStringArray(R.array.record_manager_titles);
        switch (pos) {
            case 0:
                // 待办
                titleView.setText(title[pos]);
                break;
            case 1:// 所有笔记
                titleBar.setOnClickListener(clickListener);
                arrowDownView.setVisibility(View.VISIBLE);
                break;
            case 2:
                // 密记
                titleBar.setOnClickListener(clickListener);
                arrowDownView.setVisibility(View.VISIBLE);
                break;
            case 3:
                titleView.setText(R.string.festival_and_jieqi);
                break;
            case 4:
                // 闹钟
                titleView.setText(title[pos]);
                break;
            case 5:
                // 生日
                titleView.setText(R.string.birth);
                // Position 5 may also open the birthday guide dialog.
                showBirthdayDialog();
                break;
            case 7:
                titleBar.setOnClickListener(clickListener);
                arrowDownView.setVisibility(View.VISIBLE);
                break;
        }

        ViewUtils.applyTheme(backButton, this);
        ViewUtils.applyTheme(titleView, this);
        ViewUtils.applyTheme(arrowDownView, this);
    }

    /**
     * Each fragment is created only on first need and kept in a field, so a later call reuses it.
     * replace swaps out whatever ll_content held before.
     */
    private void showContentFragment() {
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        switch (pos) {
            case 0:
                // 待办
                if (todoFragment == null) {
                    todoFragment = TodoFragment.newInstance(true);
                }

                tran.replace(R.id.ll_content, todoFragment);
                break;
            case 1:// 所有笔记
                if (recordFragment == null) {
                    recordFragment = RecordListFragment.newInstance(true);
                    recordFragment.setCallback(new HeaderTextListener(this));
                }

                tran.replace(R.id.ll_content, recordFragment);

                break;
            case 2:
            case 7:
                // 密记
                if (notebookFragment == null) {
                    notebookFragment = RecordNoteFragment
                            .newInstance(true);
                    notebookFragment.setHeaderListener(new LoadingStateListener(this));
                    notebookFragment.setActivityListener(new StatusTextListener(this));
                }
                tran.replace(R.id.ll_content, notebookFragment);
                break;
            case 3:
                if (noticeListFragment == null) {
                    noticeListFragment = FestivalListFragment.newInstance();
                    noticeListFragment.setPageSelectListener(noticeCallback);
                }
                tran.replace(R.id.ll_content, noticeListFragment);
                // The festival list is the only position that turns pull-to-refresh off here,
                // which relies on initViews having found the layout.
                pullToRefreshLayout.setIsCanPullToRefresh(false);
                break;
            case 5:
                // 生日
                if (noticeFragment == null) {
                    noticeFragment = FestivalNoticeFragment
                            .newInstance(true);
                    if (selectAllTab){
                        noticeFragment.setCurrentIndex(0);
                    } else {
                        noticeFragment.setCurrentIndex(1);
                    }
                    noticeFragment.setCallback(noticeCallback);
                }
                tran.replace(R.id.ll_content, noticeFragment);

                break;
            case 6:
                // Positions 5 and 6 share noticeFragment. Position 6 opens it at index 2, but only
                // if it has not already been created.
                if (noticeFragment == null) {
                    noticeFragment = FestivalNoticeFragment
                            .newInstance(true);
                    noticeFragment.setCurrentIndex(2);
                    noticeFragment.setCallback(noticeCallback);

                }
                tran.replace(R.id.ll_content, noticeFragment);
                break;
            case 4:
                // 闹钟
                if (alarmFragment == null) {
                    alarmFragment = AlarmFragment.newInstance(true);
                }

                tran.replace(R.id.ll_content, alarmFragment);

                break;
        }

        // commitAllowingStateLoss commits even after the activity state has been saved, instead of
        // throwing IllegalStateException.
        tran.commitAllowingStateLoss();
    }

    /**
     * The guide flag is cleared before the count check, so the guide is offered at most once. It
     * is shown only when fewer than 5 birthdays are stored: a count of 4 shows it, while 5 just
     * clears the flag.
     */
    private void showBirthdayDialog() {
        CalendarPreferences preferences = CalendarPreferences.getInstance(activity);
        if (preferences.isShowGuideBirthday()) {
            preferences.setShowGuideBirthday(false);
            int birthdayCount = CalendarDbManager.getInstance(activity).getBirthdayCount();
            if (birthdayCount < 5) {
                BirthdayGuideDialog birthdayGuideDialog = new BirthdayGuideDialog(
                        activity);
                birthdayGuideDialog.setNegativeButton(R.string.btn_cancel,
                        new EmptyClickListener(this));
                birthdayGuideDialog.setPositiveButton(R.string.hao,
                        new QuickAddClickListener(this));
                birthdayGuideDialog.show();
            }
        }
    }

    @Override
    public PullToRefreshRelativeLayout getRefreshLayout() {
        return pullToRefreshLayout;
    }

    @Override
    protected void onExit() {
        super.onExit();
    }

    /**
     * Restores navigation and search, unchecks select-all, resets its label and greys the
     * delete-all text; onKeyDown calls it after leaving edit or select mode.
     */
    public void exitDeleteMode() {
        deleteFootView.setVisibility(View.GONE);
		deleteModeNavView.setVisibility(View.GONE);
		navNormalContainer.setVisibility(View.VISIBLE);
        searchBarView.setVisibility(View.VISIBLE);
        selectAllCheckBox.setChecked(false);
		selectAllView.setText(R.string.msg_select_all);
		deleteAllView.setTextColor(getResources().getColor(R.color.color_AEAEAE));
    }

	/**
	 * These getters let other classes update the delete-mode controls while the list changes.
	 */
	public TextView getDeleteAllView() {
		return deleteAllView;
	}
	public TextView getDeleteModeTitleView(){ return deleteModeTitleView; }

	public CheckBox getSelectAllCheckBox() {
		return selectAllCheckBox;
	}

	public TextView getSelectAllView() {
		return selectAllView;
	}

    /**
     * Swaps normal navigation and search for the delete footer and delete nav.
     * exitDeleteMode reverses it.
     */
    public void enterDeleteMode(){
        deleteFootView.setVisibility(View.VISIBLE);
        deleteModeNavView.setVisibility(View.VISIBLE);
  		navNormalContainer.setVisibility(View.GONE);
		searchBarView.setVisibility(View.GONE);
    }


    @Override
    public void handlerMessage(Message msg) {
        // Only what 1002 is handled, by hiding the pull-to-refresh header; other codes are
        // ignored.
        switch (msg.what) {
            case 1002:
                pullToRefreshLayout.hideHeader();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (notebookFragment != null) {
            notebookFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (recordFragment != null) {
            recordFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean isPageTrackingEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        appContext = getApplicationContext();

        setContentView(R.layout.activity_ugc_data_list);
        // pos must be read before initViews and showContentFragment, since both switch on it.
        pos = getIntent().getIntExtra("intent_pos", 1);
        selectAllTab = getIntent().getBooleanExtra("select_all_tab", false);

        // init view
        initViews();

        showContentFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (notebookFragment != null && notebookFragment.isEditMode()) {
                notebookFragment.exitEditMode();
				exitDeleteMode();
                return true;
            }
            if (todoFragment != null && todoFragment.isSelectMode()) {
                todoFragment.exitSelectMode();
				exitDeleteMode();
                return true;
            }
			if(searchBarView != null && searchBarView.getIsNeedQuitSearch()) {
				searchBarView.clearSearch();
				return true;
			}
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        // Fragments are told they are hidden before the base pause runs, and onResume tells them
        // they are shown before the base resume.
        notifyFragmentVisibility(false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        notifyFragmentVisibility(true);

        // Each position logs a page_view event with its own id; 2 and 7 share one, and 6 logs
        // nothing.
        switch (pos) {
            case 0:
                // 待办
                StatisticsUtil.logEvent("page_view", -6L, 22, 0, "", "");
                break;
            case 1:
                // 所有笔记
                StatisticsUtil.logEvent("page_view", -3L, 22, 0, "", "");
                break;
            case 2:
            case 7:
                // 密记
                StatisticsUtil.logEvent("page_view", -2L, 22, 0, "", "");
                break;
            case 3:
                StatisticsUtil.logEvent("page_view", -7L, 22, 0, "", "");
                break;
            case 5:
                // 生日
                StatisticsUtil.logEvent("page_view", -4L, 22, 0, "", "");
                break;
            case 4:
                // 闹钟
                StatisticsUtil.logEvent("page_view", -5L, 22, 0, "", "");
                break;
        }

        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // BIND_AUTO_CREATE starts SynService if it is not running, and the bound check avoids
        // binding twice.
        if (!bound) {
            bindService(new Intent(getApplicationContext(), SynService.class),
                    serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onStop() {
        // The message goes out before unbinding, while the messenger can still reach the service;
        // a failed send is only printed.
        if (serviceMessenger != null) {
            Message message = Message.obtain(null, -2, 0, 0);

            try {
                serviceMessenger.send(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Unbinding clears the flag so the next onStart binds again; when not bound, the service
        // is stopped directly.
        if (bound) {
            unbindService(serviceConnection);
            bound = false;
        } else {
            stopService(new Intent(getApplicationContext(),
                    SynService.class));
        }
        super.onStop();
    }

    void notifyFragmentVisibility(boolean visible) {
        // Only positions 0, 1, 2 and 4 are forwarded, and only once their fragment exists.
        switch (pos) {
            case 0:
                // 待办
                if (todoFragment != null) {
                    todoFragment.setUserVisible(visible);
                }
                break;
            case 1:
                // 所有笔记
                if (recordFragment != null) {
                    recordFragment.setUserVisible(visible);
                }
                break;
            case 2:
                // 密记
                if (notebookFragment != null) {
                    notebookFragment.setUserVisible(visible);
                }

                break;
            case 4:
                // 闹钟
                if (alarmFragment != null) {
                    alarmFragment.setUserVisible(visible);
                }
                break;
        }
    }

    @Override
    public void setLoadingEnabled(boolean enabled) {
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.setIsCanPullToRefresh(!enabled);
        }

        if (enabled){
            titleBar.setVisibility(View.GONE);
            searchBarView.setAddSearchVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            searchBarView.setAddSearchVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setListView(AbsListView listView) {
        // Passes the fragment's list to the refresh layout; it is skipped when the layout has not
        // been found yet.
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.setListView(listView);
        }
    }

    /**
     * Single-method callbacks that pass a string or a boolean to whoever implements them.
     */
    public interface TextCallback {
        void onText(String text);
    }

    public interface BooleanCallback {
        void onToggle(boolean on);
    }

}
