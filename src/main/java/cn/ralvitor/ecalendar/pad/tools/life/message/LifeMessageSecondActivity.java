/*
 * Shows one category of messages, chosen by showType, in a paged, pull-to-refresh list with inline
 * replies, long-press deletion and an edit mode for batch mark-read and delete. Loads start on new
 * threads or on a single-thread executor, and handlerMessage turns Message codes into changes to
 * shared state (messages, page, hasMore, editMode, selectedCount) and to the adapter. Page 1
 * results replace the list and later pages are appended to it. Row taps open other screens and
 * send analytics events, and visible ad rows report views at most once every 10 seconds per
 * message id. The broadcast receiver and the EventBus subscription are registered in onCreate and
 * released in onDestroy.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bean.LifeMessage;
import cn.ralvitor.ecalendar.pad.bus.event.LifeEvent;
import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.customviews.KeyboardListenRelativeLayout;
import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.module.mine.ui.PerHomepageActivity;
import cn.ralvitor.ecalendar.pad.module.video.ui.VideoDetailActivity;
import cn.ralvitor.ecalendar.pad.night.NightPlayActivity;
import cn.ralvitor.ecalendar.pad.push.PushJumpHelper;
import cn.ralvitor.ecalendar.pad.settings.UserInfoCenterActivity;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.life.LifeDetailsActivity;
import cn.ralvitor.ecalendar.pad.tools.notebook.NotebookManager;
import cn.ralvitor.padcalendar.R;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 生活圈消息页
 */
public class LifeMessageSecondActivity extends EFragmentActivity implements View.OnClickListener, MessageHandlerCallback {

    /**
     * Set to this in initData before initViews runs; views, dialogs and helpers in this class are
     * built from it, so it is null until initData has run.
     */
    Context context;

    private RelativeLayout rl_bottom;
    private ETIconButtonTextView tv_back;
    private TextView tv_title;
    private KeyboardListenRelativeLayout rl_reply;
    private EditText editText_reply;
    private Button btn_send;
    private ListView list_life;
    private MessageAdapter adapter;
    private LoadingView loadingView;
    private LoadingViewBottom footerLoading;
    private LinearLayout ll_nodata;
    private TextView tv_nodata;
    private Button btn_edit;
    private Button btn_read;
    private Button btn_delete;
    private Button btn_all_check;
    private PullToRefreshRelativeLayout rl_refresh_layout;
    private Animation mShowAnimaiton;
    private Animation mHideAnimation;
    private ExecutorService executor;
    NotebookManager notebookManager;

    /**
     * The single list of loaded messages. The adapter keeps this same reference, so clear, addAll
     * and remove here change what the list shows once notifyDataSetChanged is called.
     */
    ArrayList<LifeMessage> messages = new ArrayList<LifeMessage>();
    private LifeMessage currentMessage = new LifeMessage();
    /**
     * Despite its name, this records whether a tap on the empty view may retry: showEmptyState
     * stores its canRetry argument here, and msgRefreshDone clears it.
     */
    private boolean loading = false;
    /**
     * While true, long-press deletion and sending a reply are refused; the reply result cases in
     * handlerMessage set it back to false.
     */
    boolean replying = false;
    /**
     * One-based page number. Every reload path resets it to 1 before fetching, and the paging
     * checks after deletions raise it by one.
     */
    int page = 1;
    int currentIndex = 0;
    /**
     * Taken from the size of the latest page: a page of 20 or more items means another page may
     * exist.
     */
    boolean hasMore = true;
    CalendarDbManager messageManager;
    private boolean firstLoad = true;
    private boolean editMode = false;
    private boolean allSelected = false;
    /**
     * Number of messages with isChecked set. Item taps change it by one, setAllSelected sets it to
     * the list size or to 0, and msgUpdateSelection uses it for the title and the button states.
     */
    private int selectedCount = 0;
    private ConfirmDialog confirmDialog;
    private TextView view1;
    /**
     * Read from the "showType" extra. Values 0 and 1 choose the title, which latest-time
     * preference is stored, and which LifeEvent type triggers a reload.
     */
    int showType;
    /**
     * Read from the "come_from" extra; when it is 1, initData skips the executor fetch.
     */
    int comeFrom = 0;
    boolean autoLoad = true;
    ArrayList<LifeMessage> unusedMessages = new ArrayList<LifeMessage>();
    boolean loadingShown = false;
    CalendarPreferences syncStore;

    /**
     * The Constant msgHideReply.
     */
    private final int msgHideReply = 1;
    /**
     * The Constant msgShowReply.
     */
    private final int msgShowReply = 2;
    /**
     * The Constant msgMessageList.
     */
    private final int msgMessageList = 3;
    /**
     * The Constant msgNoData.
     */
    private final int msgNoData = 4;
    /**
     * The Constant msgDeleteItem.
     */
    private final int msgDeleteItem = 5;
    /**
     * The Constant msgReplySuccess.
     */
    private final int msgReplySuccess = 6;
    /**
     * The Constant msgRefreshDone.
     */
    private final int msgRefreshDone = 7;
    /**
     * The Constant msgFooterNoData.
     */
    private final int msgFooterNoData = 8;
    /**
     * The Constant msgLoadError.
     */
    private final int msgLoadError = 9;
    /**
     * The Constant msgShowLoading.
     */
    private final int msgShowLoading = 10;
    /**
     * The Constant msgSignReward.
     */
    private final int msgSignReward = 11;
    /**
     * Like the codes above, these are handled in handlerMessage; none of them equals the literal
     * codes 1003, 3001 and 3002 handled there.
     */
    private final int msgReadItem = 13;
    private final int msgReadAll = 14;
    private final int msgDeleteAll = 15;
    private final int msgUpdateSelection = 16;
    private final int msgHideLoadingEmpty = 17;
    private final static int MSG_UPDAT_AD_VISIBLE = 18;
    /**
     * Codes posted here by the listeners and helpers in this class are handled in handlerMessage,
     * passed to it as the callback.
     */
    WeakHandler handler = new WeakHandler(this);

    /**
     * Maps a message id to the last time, in milliseconds, that a view of it was reported; only
     * shouldReportView reads and writes it.
     */
    private Hashtable<Integer, Long> lastShownTimes = new Hashtable<Integer, Long>();

    private void initViews() {
        applyWindowStyle((RelativeLayout) findViewById(R.id.ll_root));
        rl_refresh_layout = (PullToRefreshRelativeLayout) findViewById(R.id.rl_refresh_layout);
        tv_title = (TextView) findViewById(R.id.tv_title);
        updateTitle();
        tv_back = (ETIconButtonTextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);

        // The footer spinner starts hidden and is shown only after a page arrives with hasMore
        // true.
        footerLoading = new LoadingViewBottom(context);
        footerLoading.setBackground(R.drawable.blank);
        footerLoading.setContentVisibility(View.GONE);
        LayoutInflater inflater = LayoutInflater.from(context);
        View footview = inflater.inflate(R.layout.footview_life, null);
        LinearLayout footerContainer = (LinearLayout) footview.findViewById(R.id.ll_footview_life);
        footerContainer.addView(footerLoading);
        footview.setOnClickListener(this);
        // 列表
        list_life = (ListView) findViewById(R.id.list_life_msg);
        // Headers and footers are added before msgMessageList first calls setAdapter, because
        // older ListView versions reject adding them after an adapter is set.
        list_life.addFooterView(footview);
        // Spacer footer. toggleEditMode sets its height to 44dp while the edit bar is shown and
        // back to 0 afterwards, which gives the end of the list extra room.
        view1 = new TextView(context);
        view1.setHeight(0);
        list_life.addFooterView(view1);
        // This 1px header moves every message down one list position. With N messages, rows sit at
        // 1..N, footview at N+1 and view1 at N+2, which is why the paging checks subtract 1 from
        // getLastVisiblePosition.
        TextView view2 = new TextView(context);
        view2.setHeight(1);
        list_life.addHeaderView(view2);
        rl_refresh_layout.setOnRefreshListener(new RefreshListener(this));
        rl_refresh_layout.setListView(list_life);
        rl_refresh_layout.setTextColorType(0);
        list_life.setOnScrollListener(new SecondListScrollListener(this));

        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        ll_nodata.setOnClickListener(this);
        tv_nodata = (TextView) findViewById(R.id.text_nodata);
        rl_reply = (KeyboardListenRelativeLayout) findViewById(R.id.rl_reply);
        // The reply bar stays hidden until a reply button posts msgShowReply.
        rl_reply.setVisibility(View.GONE);
        rl_reply.setOnKeyboardStateChangedListener(new KeyboardStateListener(this));
        btn_send = (Button) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);
        editText_reply = (EditText) findViewById(R.id.editText_reply);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        btn_edit = (Button) findViewById(R.id.btn_edit);
        btn_edit.setOnClickListener(this);
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_edit_content);
        btn_read = (Button) findViewById(R.id.btn_read);
        btn_read.setOnClickListener(this);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(this);
        btn_all_check = (Button) findViewById(R.id.btn_all_check);
        btn_all_check.setOnClickListener(this);

        ViewUtils.applyTheme(tv_back, this);
        ViewUtils.applyTheme(tv_title, this);
        ViewUtils.applyTheme(btn_edit, this);
    }

    private void initData() {
        // setContentView and the context assignment must come before initViews, which finds views
        // by id and builds footers from context.
        setContentView(R.layout.activity_life_message_second);
        context = this;
        messageManager = CalendarDbManager.getInstance(context.getApplicationContext());
        syncStore = CalendarPreferences.getInstance(context);
        // A single-thread executor runs FetchNewMessagesTask jobs one at a time, in the order they
        // were submitted.
        executor = Executors.newSingleThreadExecutor();
        initViews();
        // The network load always starts. It runs on its own thread, apart from the executor task,
        // so either of them may finish first.
        loadMessagesFromNetwork();
        if (comeFrom != 1)
            loadMessagesInExecutor();
    }

    private void updateTitle() {
        // Any other showType leaves the title text as the layout set it.
        if (showType == 0) {
            tv_title.setText("评论回复");
        } else if (showType == 1) {
            tv_title.setText("关注点赞");
        }
    }

    /**
     * Report ad exposure.
     */
    final void reportExposure() {
        try {
            // The visible band starts below the status bar and a 48dp top bar. For example, a 24px
            // status bar at density 2 gives 24 + 96 = 120px.
            int listHeightTop = ViewUtils.getStatusBarHeight(context) + ViewUtils.dip2px(context, 48.0F);
            // In edit mode the bottom edge is raised by the 44dp edit bar height, so rows covered
            // by the bar are not reported as visible.
            int listHeightBottom = editMode ? AppConfig.screenHeight - ViewUtils.dip2px(context, 44.0F)
                    : AppConfig.screenHeight;
            ETADExposureUtil.reportExposure(list_life, listHeightTop, listHeightBottom);
            checkVisibleAds(list_life, listHeightTop, listHeightBottom);
        } catch (Exception e) {
            // Failures are printed and swallowed, so an error while measuring never escapes the
            // handler case that calls this.
            e.printStackTrace();
        }
    }

    final void loadMessageList() {
        // Each call starts a new thread, and calls are not serialized with one another.
        new Thread(new LoadRunnable(this)).start();
    }

    final void loadMessagesFromNetwork() {
        // Every reload path goes through here: refresh, events, deletions and retry. Each call
        // gets its own thread, unlike loadMessagesInExecutor, so overlapping calls can run at the
        // same time.
        new Thread(new RefreshRunnable(this)).start();
    }

    final void loadMessagesInExecutor() {
        // Tasks run one after another on the single executor thread. After onDestroy has shut the
        // executor down, a further call would throw RejectedExecutionException.
        executor.execute(new FetchNewMessagesTask(this));
    }

    final void loadInBackground() {
        new Thread(new ReplyRunnable(this)).start();
    }

    @Override
    protected void onExit() {
        super.onExit();
        // The null check covers onExit running before initViews has assigned the field.
        if (editText_reply != null)
            ViewUtils.hideSoftInput(editText_reply);
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case 1003:
                // Load failure: the spinner and the pull header are hidden, and the failure text
                // goes to the empty view with retry allowed and is also shown as a toast.
                loadingView.setVisibility(View.GONE);
                if (rl_refresh_layout != null)
                    this.rl_refresh_layout.hideHeader();
                showEmptyState(true, getResources().getString(R.string.life_msgget_fail));
                ViewUtils.showToast(context, getResources().getString(R.string.life_msgget_fail));
                break;
            case 3001:
                replying = false;
                // msg.obj must be an Integer. The listed codes each get their own string, and
                // every other code falls back to the generic reply-failure text.
                int errorCode = (Integer) msg.obj;
                String errorText;
                switch (errorCode) {
                    case 4010:
                        errorText = context.getString(R.string.life_publish_error_6);
                        break;
                    case 4011:
                        errorText = context.getString(R.string.life_publish_error_7);
                        break;
                    case 4000:
                        errorText = context.getString(R.string.life_publish_error_5);
                        break;
                    case 4001:
                        errorText = context.getString(R.string.life_publish_error_2);
                        break;
                    case 4002:
                        errorText = context.getString(R.string.life_publish_error_3);
                        break;
                    default:
                        errorText = getResources().getString(R.string.life_msg_reply_fail);
                        break;
                }
                ViewUtils.showToast(this, errorText);
                break;
            case 3002:
                // A network error on reply clears replying, so the user can send again.
                replying = false;
                ViewUtils.showToast(context, getResources().getString(R.string.net_error));
                break;
            case msgHideReply:
                rl_reply.setVisibility(View.GONE);
                break;
            case msgShowReply:
                // currentMessage becomes the target of the next send from btn_send, and the hint
                // shows that message's nick.
                currentMessage = (LifeMessage) msg.obj;
                editText_reply.setHint(getResources().getString(R.string.life_msg_reply) + currentMessage.nick);
                rl_reply.setVisibility(View.VISIBLE);
                ViewUtils.showSoftInput(editText_reply);
                // Opening a reply on an unread message (readStatus 1) marks it read in the
                // database, sets it to 2 in memory, and redraws the rows.
                if (currentMessage.readStatus == 1) {
                    messageManager.markMessageRead(currentMessage.id);
                    currentMessage.readStatus = 2;
                    adapter.setMessages(messages);
                    adapter.notifyDataSetChanged();
                }
                break;
            case msgMessageList:
                btn_edit.setVisibility(View.VISIBLE);
                ll_nodata.setVisibility(View.GONE);
                // msg.obj must be the loaded page as an ArrayList of LifeMessage.
                ArrayList<LifeMessage> arrList = (ArrayList<LifeMessage>) msg.obj;
                // Page 1 is a full reload: the list is cleared and an exposure check is scheduled
                // 500 ms later, so the new rows are laid out before their visibility is measured.
                // The time of the first item is stored as the latest time for this showType.
                if (page == 1) {
                    messages.clear();
                    handler.sendEmptyMessageDelayed(MSG_UPDAT_AD_VISIBLE, 500);
                    if (rl_refresh_layout.isRefreshing()) {
                        this.rl_refresh_layout.hideHeader();
                    }
                    if (showType == 0) {
                        CalendarPreferences.getInstance(this).setLatestMsgTimeForCommentAndReply(arrList.get(0).time);
                    } else if (showType == 1) {
                        CalendarPreferences.getInstance(this).setLatestMsgTimeForFocusAndPraise(arrList.get(0).time);
                    }
                }
                if (firstLoad) {
                    firstLoad = false;
                }
                // Example: a page of 20 items sets hasMore and shows the footer spinner; a page of
                // 13 clears it and hides the spinner.
                if (arrList.size() >= 20) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }

                if (hasMore) {
                    footerLoading.setContentVisibility(View.VISIBLE);
                } else {
                    footerLoading.setContentVisibility(View.GONE);
                }
                messages.addAll(arrList);
                if (adapter == null) {
                    adapter = new MessageAdapter();
                    adapter.setMessages(messages);
                    list_life.setAdapter(adapter);
                } else {
                    adapter.setMessages(messages);
                    adapter.notifyDataSetChanged();
                }
                // Rows arrived while editing, so the selection update runs again to keep the title
                // and the all-check label in step with the longer list.
                if (editMode)
                    handler.sendEmptyMessage(msgUpdateSelection);
                break;

            case msgNoData:
                // Edit mode is left first, so selections and the edit bar are reset before the
                // empty state shows.
                if (editMode)
                    toggleEditMode();
                btn_edit.setVisibility(View.GONE);
                footerLoading.setContentVisibility(View.GONE);
                // canRetry is false, so a tap on the "no data" view does nothing.
                showEmptyState(false, getResources().getString(R.string.life_msgget_nodata));
                if (rl_refresh_layout.isRefreshing()) {
                    this.rl_refresh_layout.hideHeader();
                }
                break;
            case msgReplySuccess:
                replying = false;
                ViewUtils.showToast(context, getResources().getString(R.string.life_msg_reply_success));
                ViewUtils.hideSoftInput(editText_reply);
                editText_reply.setText("");
                break;
            case msgDeleteItem:
                // msg.obj must be the index of the message in messages. The message is reported,
                // deleted from the database and removed from the list before the adapter
                // refreshes.
                int deleteIndex = (Integer) msg.obj;
                int id = messages.get(deleteIndex).id;
                reportMessageAction(messages.get(deleteIndex), "delete");
                deletedCount++;
                messageManager.deleteMessage(id);
                messages.remove(deleteIndex);
                if (adapter == null) {
                    adapter = new MessageAdapter();
                    adapter.setMessages(messages);
                    list_life.setAdapter(adapter);
                } else {
                    adapter.setMessages(messages);
                    adapter.notifyDataSetChanged();
                }
                ViewUtils.showToast(context, getString(R.string.delete_my_thread_success));
                // When the last message is deleted, page 1 is reloaded; the return skips the
                // paging check below.
                if (messages.size() == 0) {
                    page = 1;
                    loadMessagesFromNetwork();
                    return;
                }
                // If the footer is in view after a deletion and more pages exist, the next page is
                // fetched to fill the gap. With 10 messages left and last visible position 11, 10
                // >= 10 is true, so page goes up by one.
                if (list_life.getLastVisiblePosition() - 1 >= messages.size() && hasMore) {
                    page += 1;
                    loadMessagesFromNetwork();
                }
                break;
            case msgRefreshDone:
                loading = false;
                loadingView.setVisibility(View.GONE);
                ll_nodata.setVisibility(View.GONE);
                if (rl_refresh_layout != null) {
                    rl_refresh_layout.hideHeader();
                }
                // After a refresh, page 1 is fetched again and edit mode is left, so selections
                // and selectedCount do not carry over to the reloaded list.
                page = 1;
                loadMessagesFromNetwork();
                if (editMode)
                    toggleEditMode();
                break;
            case msgFooterNoData:
                // The empty view appears only if nothing is loaded, and in that case a tap may
                // retry.
                footerLoading.setContentVisibility(View.GONE);
                showEmptyState(true, getResources().getString(R.string.life_msgget_nodata));
                break;
            case msgLoadError:
                // The same handling as code 1003, but with the network-error text.
                if (rl_refresh_layout != null)
                    this.rl_refresh_layout.hideHeader();
                showEmptyState(true, getResources().getString(R.string.net_error));
                ViewUtils.showToast(context, getResources().getString(R.string.net_error));
                break;
            case msgShowLoading:
                loadingView.setVisibility(View.VISIBLE);
                break;
            case msgSignReward:
                // The toast text is built from msg.obj, arg1 and two resource strings.
                ViewUtils.showToast(context,
                        msg.obj + getString(R.string.sign_task_complete) + msg.arg1 + getString(R.string.sign_coins));
                break;
            case msgReadItem:
                // msg.obj must be the LifeMessage itself. ItemClickListener posts it before
                // opening another screen.
                LifeMessage msgChecked = (LifeMessage) msg.obj;
                msgChecked.readStatus = 2;
                messageManager.markMessageRead(msgChecked.id);
                if (adapter == null) {
                    adapter = new MessageAdapter();
                    adapter.setMessages(messages);
                    list_life.setAdapter(adapter);
                } else {
                    adapter.setMessages(messages);
                    adapter.notifyDataSetChanged();
                }
                break;
            case msgReadAll:
                // Both batch results leave edit mode, which clears selections, hides the bar and
                // restores the title.
                toggleEditMode();
                ViewUtils.showToast(context, getString(R.string.msg_update_2read_success));
                break;
            case msgDeleteAll:
                toggleEditMode();
                ViewUtils.showToast(context, getString(R.string.delete_my_thread_success));
                if (messages.size() == 0) {
                    page = 1;
                    loadMessagesFromNetwork();
                    return;
                }
                // This check subtracts 1, as in the single-delete path. With 5 messages the last
                // visible position must reach 6, the footer, before the next page
                // loads.
                if (list_life.getLastVisiblePosition() - 1 >= messages.size() && hasMore) {
                    page += 1;
                    loadMessagesFromNetwork();
                }
                break;
            case msgUpdateSelection:
                // Ignored outside edit mode. Example: with 3 of 3 selected, allSelected becomes
                // true and the button offers "select none". With 0 messages, 0 == 0 also counts as
                // all selected.
                if (editMode) {
                    tv_title.setText(getString(R.string.msg_had_chosen, selectedCount));
                    // With nothing selected, the read and delete buttons are greyed out; their
                    // click branches also return early when selectedCount is 0.
                    if (selectedCount == 0) {
                        btn_read.setTextColor(getResources().getColor(R.color.gray4_40));
                        btn_delete.setTextColor(getResources().getColor(R.color.gray4_40));
                    } else {
                        btn_read.setTextColor(getResources().getColor(R.color.gray2));
                        btn_delete.setTextColor(getResources().getColor(R.color.color_ff3322));
                    }
                    if (selectedCount == messages.size()) {
                        allSelected = true;
                        btn_all_check.setText(R.string.msg_select_none);
                    } else {
                        allSelected = false;
                        btn_all_check.setText(R.string.msg_select_all);
                    }
                }
                break;
            case msgHideLoadingEmpty:
                loadingView.setVisibility(View.GONE);
                if (rl_refresh_layout != null) {
                    rl_refresh_layout.hideHeader();
                }
                showEmptyState(true, getResources().getString(R.string.life_msgget_nodata));
                break;
            case MSG_UPDAT_AD_VISIBLE:
                // Arrives 500 ms after page 1 loads, as scheduled in the msgMessageList case.
                reportExposure();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tv_back) {
            // Back in edit mode only leaves edit mode. Otherwise, when fromPush is false and
            // appManager counts no activities, MainActivity is started before exiting, so leaving
            // this screen still lands on the main screen.
            if (editMode) {
                toggleEditMode();
            } else {
                if (fromPush || appManager.getActivityCount() > 0) {
                } else {
                    Intent i = new Intent(this, MainActivity.class);
                    startActivity(i);
                }
                exitActivity();
            }
        } else if (v == ll_nodata) {
            // loading holds the canRetry flag from showEmptyState, so only failure states reload
            // on tap and "no data" states do not.
            if (!loading) {
                return;
            }
            loadMessagesFromNetwork();
        } else if (v == btn_send) {
            if (replying) {
                return;
            }
            // Text that is empty or only whitespace is refused with a prompt toast.
            if (TextUtils.isEmpty(editText_reply.getText().toString().trim())) {
                ViewUtils.showToast(context, getResources().getString(R.string.life_msg_reply_temp));
                return;
            }
            // A positive replyUserId is sent as its decimal string; otherwise an empty string is
            // sent.
            String mUserKey = currentMessage.replyUserId > 0 ? currentMessage.replyUserId + "" : "";
            sendReply(editText_reply.getText().toString().trim(), currentMessage.tid + "", currentMessage.uid + "",
                    mUserKey);
        } else if (v == btn_edit) {
            toggleEditMode();
        } else if (v == btn_read) {
            if (selectedCount == 0)
                return;
            showConfirmDialog(0);
        } else if (v == btn_delete) {
            if (selectedCount == 0)
                return;
            showConfirmDialog(1);
        } else if (v == btn_all_check) {
            // Flips the all-check state, and setAllSelected then updates flags, the count, the
            // title and the labels.
            allSelected = !allSelected;
            if (allSelected)
                setAllSelected(true);
            else
                setAllSelected(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before initData, because initData checks comeFrom and initViews
        // calls updateTitle, which uses showType.
        showType = getIntent().getIntExtra("showType", 0);
        comeFrom = getIntent().getIntExtra("come_from", 0);
        initData();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.ralvitor.ecalendar.pad_ACTION_RECEIVE_SYS_FEEDBACK_MSG");
        // Matched by unregisterReceiver in onDestroy. The receiver field is initialized at its
        // declaration, so it already exists here.
        registerReceiver(receiver, filter);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        ViewUtils.hideSoftInput(editText_reply);
        EventBus.getDefault().unregister(this);
        unregisterReceiver(receiver);
        // shutdown accepts no new tasks, but fetch tasks already queued still run.
        executor.shutdown();
        super.onDestroy();
    }

    public void onEvent(LifeEvent event) {
        // Reloads from page 1 when the event type matches this screen's showType; TYPE_ALL reloads
        // whatever the showType.
        if (showType == 0 && event.type == LifeEvent.TYPE_COMMENT) {
            page = 1;
            loadMessagesFromNetwork();
        } else if (showType == 1 && event.type == LifeEvent.TYPE_LIKE) {
            page = 1;
            loadMessagesFromNetwork();
        } else if (event.type == LifeEvent.TYPE_ALL) {
            page = 1;
            loadMessagesFromNetwork();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key the same way as tv_back, and returns true to consume it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editMode) {
                toggleEditMode();
            } else {
                if (fromPush || appManager.getActivityCount() > 0) {
                } else {
                    Intent i = new Intent(this, MainActivity.class);
                    startActivity(i);
                }
                exitActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtil.logEvent("page_view", -101L, 15, 0, "", "");
    }


    /**
     * Holds the row's position and message from bind time. A tap posts msgShowReply so
     * handlerMessage opens the reply bar for that message, then reports a "reply" analytics event.
     */
    public class ReplyClickListener implements View.OnClickListener {

        private LifeMessage message;
        private int position;

        ReplyClickListener(int position, LifeMessage message) {
            this.position = position;
            this.message = message;
        }

        @Override
        public void onClick(View v) {
            Message msg = new Message();
            msg.arg1 = position;
            msg.obj = message;
            msg.what = msgShowReply;
            handler.sendMessage(msg);
            reportMessageAction(message, "reply");
        }

    }

    /**
     * In edit mode a tap flips isChecked and changes selectedCount by one. Otherwise an unread
     * message is marked read through msgReadItem, a screen chosen from msgType, subType, type and
     * actionType is opened, and a "click" is reported.
     */
    public class ItemClickListener implements View.OnClickListener {

        private LifeMessage message;

        public ItemClickListener(LifeMessage meg) {
            message = meg;
        }

        @Override
        public void onClick(View v) {
            if (editMode) {
                message.isChecked = !message.isChecked;
                if (message.isChecked) {
                    selectedCount++;
                } else {
                    selectedCount--;
                }
                handler.sendEmptyMessage(msgUpdateSelection);
                adapter.notifyDataSetChanged();
                return;
            }
            if (message.readStatus == 1) {
                handler.obtainMessage(msgReadItem, message).sendToTarget();
            }
            Intent i = new Intent();
            // msgType 2 with subType 3 opens the user info screen when a uid is stored, and the
            // login screen otherwise. subType 4 opens the weather page, and other subTypes open
            // nothing but still report the click.
            if (message.msgType == 2) {
                if (message.subType == 3) {
                    if (!TextUtils.isEmpty(AccountPrefs.getInstance(context)
                            .getUserUid())) {
                        i = new Intent(context, UserInfoCenterActivity.class);
                    } else {
                        i.setClass(context, LoginTransActivity.class);
                        i.putExtra("isFromSignNotice", true);
                    }
                    startActivity(i);
                } else if (message.subType == 4) {
                    i.putExtra("isFromHome", true);
                    i.putExtra("isFromMsgCenterOrNotification", true);
                    ViewUtils.startWeatherPage(context, i);
                }
            } else {
                // Type 8 follows actionType. An empty value goes through PushJumpHelper by
                // jumpType, "post" with args opens that post, "webview" opens WebViewActivity only
                // when handleUrl returns false, and "personal" opens the homepage for userKey.
                if (message.type == 8) {
                    if (TextUtils.isEmpty(message.actionType)) {
                        PushJumpHelper.openActivityByType(context, message.jumpType);
                    } else if (TextUtils.equals(message.actionType, "post")
                            && !TextUtils.isEmpty(message.actionArgs)) {
                        // 跳转生活圈帖子
                        i.setClass(context, LifeDetailsActivity.class);
                        i.putExtra("tid", message.actionArgs);
                        i.putExtra("md", 8);
                        i.putExtra("ad_item_id", message.adItemId);
                        startActivity(i);
                    } else if (TextUtils
                            .equals(message.actionType, "webview")) {
                        // 跳转webView
                        if (!ViewUtils.handleUrl(context, message.actionArgs)) {
                            i.setClass(context, WebViewActivity.class);
                            i.putExtra("webUrl", message.actionArgs);
                            i.putExtra("webTitle", message.title);
                            i.putExtra("md", 8);
                            i.putExtra("ad_item_id", message.adItemId);
                            startActivity(i);
                        }
                    } else if (TextUtils.equals(message.actionType,
                            "personal")) {
                        Intent intent = new Intent(LifeMessageSecondActivity.this,
                                PerHomepageActivity.class);
                        intent.putExtra("userKey", message.userKey);
                        startActivity(intent);
                    }
                } else {
                    // For other types the checks run in order: a non-zero nightRadioId first, then
                    // isVideo, and otherwise the post detail screen by tid.
                    if (message.nightRadioId != 0) {
                        i.setClass(context, NightPlayActivity.class);
                        i.putExtra("night_radio_id", message.nightRadioId);
                        startActivity(i);
                    } else if (message.isVideo) {
                        i.setClass(context, VideoDetailActivity.class);
                        i.putExtra("video_id", String.valueOf(message.videoId));
                        i.putExtra("video_from", 7);
                        context.startActivity(i);
                    } else {
                        i.setClass(context, LifeDetailsActivity.class);
                        i.putExtra("md", 8);
                        i.putExtra("isFromLifeCircle", true);
                        i.putExtra("tid", message.tid + "");
                        startActivity(i);
                    }

                }
            }
            reportMessageAction(message, "click");
        }
    }

    private void setAllSelected(boolean isSelect) {
        // Sets the flag on every message and makes selectedCount match, so the count and the flags
        // stay consistent.
        for (int i = 0; i < messages.size(); i++) {
            messages.get(i).isChecked = isSelect;
        }
        if (isSelect) {
            selectedCount = messages.size();
        } else {
            selectedCount = 0;
        }
        handler.sendEmptyMessage(msgUpdateSelection);
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    // Reports a view of the same message at most once every 10 seconds
    private boolean shouldReportView(int position) {
        // The key is the message id passed by checkVisibleAds. Example: a first call at time t
        // stores t and returns true; a call at t+5s returns false and keeps t; a call at t+12s
        // returns true and stores t+12s. Exactly 10000 ms returns false, because the comparison is
        // strict.
        if (lastShownTimes.containsKey(position)) {
            long lastTimeShown = lastShownTimes.get(position);
            if ((System.currentTimeMillis() - lastTimeShown) > 10000) {
                lastShownTimes.put(position, System.currentTimeMillis());
                return true;
            } else {
                return false;
            }
        }
        lastShownTimes.put(position, System.currentTimeMillis());
        return true;
    }

    /**
     * Raised once for each single-item deletion handled in msgDeleteItem.
     */
    int deletedCount = 0;

    public class ItemLongClickListener implements View.OnLongClickListener {

        final LifeMessageSecondActivity activity = LifeMessageSecondActivity.this;
        int position;

        public ItemLongClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            // Long presses are refused while a reply is in progress or in edit mode; returning
            // false leaves the event unconsumed.
            if (replying)
                return false;
            if (editMode) {
                return false;
            }
            // The dialog is created once and shared with showConfirmDialog. The negative button is
            // set only when it is created, while the title, message and positive listener are
            // reset on every show because they differ between uses.
            if (confirmDialog == null) {
                confirmDialog = new ConfirmDialog(context);
                confirmDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), null);
            }
            confirmDialog.setTitleText(getResources().getString(R.string.btn_delete));
            confirmDialog.setMessageText(getResources().getString(R.string.life_msgdel_dialog1));
            confirmDialog.setPositiveButton(getResources().getString(R.string.btn_ok), new DeleteListener(this));
            confirmDialog.show();
            return true;
        }
    }

    /**
     * Type 0 asks to mark the selection read, and type 1 asks to delete it. Any other value shows
     * the dialog with whatever text it last held.
     */
    private void showConfirmDialog(int type) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(context);
            confirmDialog.setNegativeButton(getString(R.string.btn_cancel), null);
        }
        if (type == 0) {// read
            confirmDialog.setTitleText(getString(R.string.msg_mark_2read2));
            confirmDialog.setMessageText(getString(R.string.msg_2read_selected));
            confirmDialog.setPositiveButton(getString(R.string.btn_ok), new ReadConfirmListener(this));

        } else if (type == 1) {// delete
            confirmDialog.setTitleText(getString(R.string.btn_delete));
            confirmDialog.setMessageText(getString(R.string.msg_2delete_selected));
            confirmDialog.setPositiveButton(getString(R.string.btn_ok), new DeleteConfirmListener(this));
        }
        confirmDialog.show();
    }

    private void toggleEditMode() {
        // Entering edit mode hides the keyboard, animates the edit bar in, pads the list end by
        // 44dp and relabels the button. Leaving it clears all selections, animates the bar out and
        // restores the title.
        editMode = !editMode;
        if (editMode) {
            ViewUtils.hideSoftInput(editText_reply);
            showEditBar(rl_bottom);
            view1.setHeight(ViewUtils.dip2px(context, 44.0F));
            btn_edit.setText(R.string.finish);
        } else {
            setAllSelected(false);
            hideEditBar(rl_bottom);
            view1.setHeight(0);
            btn_edit.setText(R.string.btn_edit);
            selectedCount = 0;
            updateTitle();
        }
        // The adapter is rebound so every row redraws with the new editMode value that getView
        // passes to setData.
        if (adapter != null) {
            adapter.setMessages(messages);
            adapter.notifyDataSetChanged();
        }
        // In edit mode this shows the selection count in the title; outside it, the handler case
        // does nothing.
        handler.sendEmptyMessage(msgUpdateSelection);
    }



    private void sendReply(String content, String tid, String uid, String isReplyOther) {
        // Each send starts a new SendReplyTask with all arguments as strings; the outcome comes
        // back through the reply cases in handlerMessage.
        new SendReplyTask(this, content, tid, uid, isReplyOther).start();
    }

    private void showEditBar(View view) {
        // The bar height is 44dp plus 1px. The animation is built on first use and reused, with a
        // duration of 300 ms.
        int height = ViewUtils.dip2px(context, 44.0F) + 1;
        if (mShowAnimaiton == null) {
            mShowAnimaiton = new ExpandAnimation(this, view, height);
            mShowAnimaiton.setDuration(300);
        }
        view.startAnimation(mShowAnimaiton);
    }

    // canRetry: a tap on the empty view reloads the list
    private void showEmptyState(boolean canRetry, String text) {
        // canRetry is stored in loading, which the tap handler for ll_nodata checks.
        loading = canRetry;
        // The empty view shows only when nothing is loaded. When rows exist, the list stays, the
        // empty view is hidden, and the adapter is still refreshed.
        if (messages.size() <= 0) {
            ll_nodata.setVisibility(View.VISIBLE);
            tv_nodata.setText(text);
            btn_edit.setVisibility(View.GONE);
        } else {
            ll_nodata.setVisibility(View.GONE);
        }
        if (adapter == null) {
            adapter = new MessageAdapter();
            adapter.setMessages(messages);
            list_life.setAdapter(adapter);
        } else {
            adapter.setMessages(messages);
            adapter.notifyDataSetChanged();
        }
    }

    private void hideEditBar(View view) {
        // Uses the same 44dp plus 1px height as showEditBar; the collapse animation is built once
        // and reused.
        int height = ViewUtils.dip2px(context, 44.0F) + 1;
        if (mHideAnimation == null) {
            mHideAnimation = new CollapseAnimation(this, view, height);
            mHideAnimation.setDuration(300);
        }
        view.startAnimation(mHideAnimation);
    }

    public class MessageAdapter extends BaseAdapter {
        /**
         * Holds the activity's messages list by reference, so it sees every change the activity
         * makes, once notified.
         */
        private ArrayList<LifeMessage> messages;

        public void setMessages(ArrayList<LifeMessage> messages) {
            this.messages = messages;
        }

        @Override
        public int getCount() {
            // A list that was never set counts as 0 rows.
            return messages == null ? 0 : messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Types 8 and 10 use view type 0 (OtherMessageItem) and all other types use 1
            // (SelfMessageItem). An out-of-range position yields -1, and getView then returns
            // convertView unchanged.
            if (messages.size() <= position)
                return -1;
            int type = messages.get(position).type;
            if (type == 8 || type == 10) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (messages.size() <= position)
                return convertView;
            View layout = null;
            LifeMessage message = messages.get(position);
            // Recycled rows keep their holder in the tag. Listeners are rebuilt on each bind, so a
            // reused row never keeps the previous row's position or message. Only type-1 rows get
            // a reply listener.
            if (getItemViewType(position) == 1) {
                SelfMessageItem item = null;
                if (convertView == null) {
                    item = new SelfMessageItem(context);
                    layout = item.getView();
                    layout.setTag(item);
                } else {
                    layout = convertView;
                    item = (SelfMessageItem) layout.getTag();
                }
                item.setData(message, editMode);
                item.setReplyClickListener(new ReplyClickListener(position, message));
                item.setItemListeners(new ItemClickListener(message), new ItemLongClickListener(position));
            } else if (getItemViewType(position) == 0) {
                OtherMessageItem item = null;
                if (convertView == null) {
                    item = new OtherMessageItem(context);
                    layout = item.getView();
                    layout.setTag(item);
                } else {
                    layout = convertView;
                    item = (OtherMessageItem) layout.getTag();
                }
                item.setData(message, editMode);
                item.setItemListeners(new ItemClickListener(message), new ItemLongClickListener(position));
            } else {
                layout = convertView;
            }

            return layout;
        }

    }


    /**
     * Initialized at its declaration, so it exists before onCreate registers it.
     */
    private BroadcastReceiver receiver = new FeedbackReceiver(this);

    void reportMessageAction(LifeMessage message, String action) {
        // A null message is ignored. "reply" always goes to "lifeCircle". For msgType 2, subType 3
        // reports "login" with no stored uid and "unsync" otherwise, subType 4 reports "weather",
        // and other subTypes report nothing. Any other msgType reports "promote" for type 8 and
        // "lifeCircle" for the rest.
        if (message == null)
            return;
        if (TextUtils.equals(action, "reply")) {
            AnalyticsHelper.sendMessageEvent(context, "lifeCircle", action);
        } else {
            if (message.msgType == 2) {
                if (message.subType == 3) {

                    if (TextUtils.isEmpty(AccountPrefs.getInstance(context).getUserUid()))
                        AnalyticsHelper.sendMessageEvent(context, "login", action);
                    else
                        AnalyticsHelper.sendMessageEvent(context, "unsync", action);
                } else if (message.subType == 4) {
                    AnalyticsHelper.sendMessageEvent(context, "weather", action);
                }
            } else {
                if (message.type != 8) {
                    AnalyticsHelper.sendMessageEvent(context, "lifeCircle", action);
                } else {
                    AnalyticsHelper.sendMessageEvent(context, "promote", action);
                }
            }
        }
    }

    // Reports a "view" for every ad item that is visible between the given bounds
    private void checkVisibleAds(ViewGroup viewGroup, int parentTop, int parentBottom) {
        // Only direct children of the list are checked. A child is reported when it is visible, a
        // ViewGroup tagged with a BaseMessageItem, an ETADLayout visible between the bounds, and
        // its message id passes shouldReportView. Any exception is printed and swallowed.
        if(viewGroup == null){
            return;
        }
        try {
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; ++i) {
                View child = viewGroup.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    if (child instanceof ViewGroup) {
                        Object objTag = child.getTag();
                        if (objTag != null && objTag instanceof BaseMessageItem) {
                            LifeMessage message = ((BaseMessageItem) objTag).getMsg();
                            if (child instanceof ETADLayout) {
                                if (((ETADLayout) child).isViewVisible(parentTop, parentBottom)) {
                                    if (shouldReportView(message.id)) {
                                        reportMessageAction(message, "view");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
