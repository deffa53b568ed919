/*
 * Shows the life-circle message list and lets the user open, reply to, mark as read and delete
 * messages. Loading runs on background threads and the single-thread executor, while view updates
 * are made in handlerMessage, which the WeakHandler calls for each what code. MessageAdapter
 * renders the shared messages list with two row layouts, and the row listeners turn taps and long
 * presses into navigation, handler messages or confirm dialogs. Edit mode changes what a tap does:
 * it checks or unchecks a row and keeps selectedCount in step, and the read and delete buttons
 * then act on the checked rows. Exposure events for ad rows are limited to one per message id
 * every 10 seconds.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bean.LifeMessage;
import cn.ralvitor.ecalendar.pad.bus.event.CommentDeletedEvent;
import cn.ralvitor.ecalendar.pad.bus.event.LifeEvent;
import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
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
import cn.ralvitor.ecalendar.pad.module.video.ui.VideoDetailActivity;
import cn.ralvitor.ecalendar.pad.push.PushJumpHelper;
import cn.ralvitor.ecalendar.pad.settings.UserInfoCenterActivity;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.life.LifeDetailsActivity;
import cn.ralvitor.ecalendar.pad.tools.notebook.NotebookManager;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * uiHandler is built with this activity as its MessageHandlerCallback, so every message sent
 * through it, from this class or from the tasks it starts, is handled in handlerMessage.
 */
public class LifeMessageActivity extends EFragmentActivity implements View.OnClickListener, MessageHandlerCallback {

    /**
     * Long-press handler that asks for confirmation before deleting one row. It returns false
     * without consuming the press while a reply is in progress or edit mode is on. The dialog is
     * shared with showBatchConfirm, so its title, text and positive button are set again on every
     * press.
     */
    public class DeleteLongClickListener implements View.OnLongClickListener {

        final LifeMessageActivity activity = LifeMessageActivity.this;
        /**
         * Row index within the adapter's items. It is kept on this listener, which is handed to
         * ItemDeleteClickListener when the user confirms.
         */
        int position;

        public DeleteLongClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long press unconsumed, so the row's normal handling still
            // applies.
            if (replying || editMode) {
                return false;
            }
            // The dialog is created lazily and then reused, so the cancel button, which never
            // changes, is set only on creation.
            if (confirmDialog == null) {
                confirmDialog = new ConfirmDialog(context);
                confirmDialog.setNegativeButton(getResources().getString(R.string.btn_cancel),
                        null);
            }

            confirmDialog.setTitleText(getResources().getString(R.string.btn_delete));
            confirmDialog.setMessageText(getResources().getString(R.string.life_msgdel_dialog1));
            // The positive action is replaced on each show because showBatchConfirm installs its
            // own listeners on the same dialog.
            confirmDialog.setPositiveButton(getResources().getString(R.string.btn_ok),
                    new ItemDeleteClickListener(this));
            confirmDialog.show();
            return true;
        }
    }

    /**
     * Tap handler for a row. Outside edit mode it marks an unread message as read and opens a
     * screen chosen from source, type, nodeType and actionType, then records the click. In edit
     * mode it only toggles the row's checked state.
     */
    public class ItemClickListener implements View.OnClickListener {

        private LifeMessage message;

        public ItemClickListener(LifeMessage msg) {
            message = msg;
        }

        @Override
        public void onClick(View v) {
            if (!editMode) {
                // Status 1 means unread. The database write and the adapter refresh for this are
                // done in the whatPraise case of handlerMessage.
                if (message.status == 1) {
                    uiHandler.obtainMessage(whatPraise, message).sendToTarget();
                }
                Intent intent = new Intent();
                if (message.source == 2) {
                    // Source 2 messages are system notices; only types 3 and 4 open anything.
                    if (message.type == 3) {//账号同步
                        // With no stored user uid the user is sent to login, flagged as coming
                        // from the sign notice, and otherwise to the user info center.
                        if (TextUtils.isEmpty(AccountPrefs.getInstance(context).getUserUid())) {
                            intent.setClass(context, LoginTransActivity.class);
                            intent.putExtra("isFromSignNotice", true);
                        } else {
                            intent = new Intent(context, UserInfoCenterActivity.class);
                        }
                        startActivity(intent);
                    } else if (message.type == 4) {//天气推送
                        intent.putExtra("isFromHome", true);
                        intent.putExtra("isFromMsgCenterOrNotification", true);
                        ViewUtils.openWeatherPage(context, intent);
                    }
                } else if (message.nodeType != 8) {
                    if (message.type == 8) {
                        intent.setClass(context, LifePrivateMessageChatActivity.class);
                        intent.putExtra("uid", "" + message.uid);
                        intent.putExtra("name", message.nickName);
                        intent.putExtra("avatar", message.avatar);
                        intent.putExtra("userKey", message.userKey);
                        startActivity(intent);
                    } else if (message.isVideo) {
                        intent.setClass(context,VideoDetailActivity.class);
                        intent.putExtra("video_id", String.valueOf(message.videoId));
                        intent.putExtra("video_from", 7);
                        context.startActivity(intent);
                    } else {
                        intent.setClass(context, LifeDetailsActivity.class);
                        intent.putExtra("md", 8);
                        intent.putExtra("tid", "" + message.tid);
                        startActivity(intent);
                    }
                } else {
                    // nodeType 8 rows are promoted items (see trackClick). With no actionType they
                    // fall back to PushJumpHelper using jumpType.
                    if (TextUtils.isEmpty(message.actionType)) {
                        PushJumpHelper.openActivityByType(context, message.jumpType);
                    } else if (TextUtils.equals(message.actionType, "post") && !TextUtils.isEmpty(message.actionValue)) {
                        intent.setClass(context, LifeDetailsActivity.class);
                        intent.putExtra("tid", message.actionValue);
                        intent.putExtra("md", 8);
                        intent.putExtra("ad_item_id", message.adItemId);
                        startActivity(intent);
                    } else if (TextUtils.equals(message.actionType, "webview") && !ViewUtils.handleUrlScheme(context, message.actionValue)) {
                        intent.setClass(context, WebViewActivity.class);
                        intent.putExtra("webUrl", message.actionValue);
                        intent.putExtra("webTitle", message.title);
                        intent.putExtra("md", 8);
                        intent.putExtra("ad_item_id", message.adItemId);
                        startActivity(intent);
                    }
                }
                // The click is tracked for every branch above, including those that opened no
                // screen.
                trackClick(message, "click");
            } else {
                // selectedCount follows each toggle by plus or minus one. It stays equal to the
                // number of checked rows only if every check change goes through here or
                // setAllSelected.
                message.isChecked = !message.isChecked;
                if (message.isChecked) {
                    selectedCount++;
                } else {
                    selectedCount--;
                }
                uiHandler.sendEmptyMessage(whatUpdateTitle);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Tap handler for a row's reply button. It sends whatShowReply carrying the message so
     * handlerMessage can open the reply panel for it.
     */
    public class ReplyClickListener implements View.OnClickListener {
        private int position;
        private LifeMessage message;

        public ReplyClickListener(int position, LifeMessage message) {
            this.position = position;
            this.message = message;
        }

        @Override
        public void onClick(View v) {
            Message uiMsg = new Message();
            // arg1 carries the position, but the whatShowReply case reads only obj.
            uiMsg.arg1 = position;
            uiMsg.obj = message;
            uiMsg.what = whatShowReply;
            uiHandler.sendMessage(uiMsg);
            trackClick(message, "reply");
        }

    }

    /**
     * Limits exposure reports per message id. The first sighting records the time and returns
     * true. Later sightings return true only when more than 10 seconds have passed, and then the
     * time is reset. Example: a report at 0 s, then a sighting at 4 s gives false with the stamp
     * still at 0 s, and a sighting at 11 s gives true with the stamp moved to 11 s.
     */
    private boolean shouldReportExposure(int msgID) {
        if (clickTimes.containsKey(msgID)) {
            long lastTime = clickTimes.get(msgID);
            if ((System.currentTimeMillis() - lastTime) > 10 * 1000) {
                clickTimes.put(msgID, System.currentTimeMillis());
                return true;
            } else {
                return false;
            }
        } else {
            clickTimes.put(msgID, System.currentTimeMillis());
            return true;
        }
    }

    /**
     * Picks an analytics category from the message kind and sends it with the given action, such
     * as click, view or delete. A reply action is always sent as lifeCircle. Source 2 types other
     * than 3 and 4 send nothing. A null message is ignored.
     */
    void trackClick(LifeMessage message, String action) {
        if (message == null) {
            return;
        }
        if (TextUtils.equals(action, "reply")) {
            AnalyticsHelper.sendMessageEvent(context, "lifeCircle", "reply");
        } else {
            if (message.source == 2) {
                if (message.type == 3) {// 同步新账户
                    // Type 3 reports login when no uid is stored and unsync when one is, matching
                    // the screen ItemClickListener opens.
                    if (TextUtils.isEmpty(AccountPrefs.getInstance(context).getUserUid())) {
                        AnalyticsHelper.sendMessageEvent(context, "login", action);
                    } else {
                        AnalyticsHelper.sendMessageEvent(context, "unsync", action);
                    }
                } else if (message.type == 4) {// 天气提醒
                    AnalyticsHelper.sendMessageEvent(context, "weather", action);
                }
            } else {
                if (message.nodeType == 8) {//广告推荐
                    AnalyticsHelper.sendMessageEvent(context, "promote", action);
                } else {//美丽生活
                    AnalyticsHelper.sendMessageEvent(context, "lifeCircle", action);
                }
            }
        }
    }

    /**
     * Scans the direct children of the list. A row counts only if it is visible, is a ViewGroup
     * tagged with a BaseMessageItem, and is an ETADLayout whose visible part falls within the band
     * from visibleTop to visibleBottom. Such rows send a view event, subject to
     * shouldReportExposure. Any exception is printed and ends the scan, so exposure reporting
     * cannot crash the screen.
     */
    private void reportExposures(ViewGroup parent, int visibleTop, int visibleBottom) {
        if (parent == null) {
            return;
        }
        try {
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = parent.getChildAt(i);
                if (childView.getVisibility() != View.VISIBLE) {
                    continue;
                }
                if (!(childView instanceof ViewGroup)) {
                    continue;
                }
                if (childView.getTag() == null || !(childView.getTag() instanceof BaseMessageItem)) {
                    continue;
                }

                LifeMessage message = ((BaseMessageItem) childView.getTag()).getMsg();

                if (childView instanceof ETADLayout) {
                    ETADLayout adLayout = (ETADLayout) childView;
                    if (adLayout.isViewVisible(visibleTop, visibleBottom)) {
                        if (shouldReportExposure(message.id)) {
                            trackClick(message, "view");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Computes the on-screen band that counts as visible and passes it to both ETADExposureUtil
     * and reportExposures. The top is the status bar plus the 48dp title bar. The bottom is the
     * screen height, less the 44dp edit panel in edit mode. Example: with a 50px status bar,
     * density 2 and a 1600px screen in edit mode, the band runs from 50+96=146 to 1600-88=1512.
     */
    final void reportVisibleItems() {
        try {
            int top = ViewUtils.getStatusBarHeight(context) + ViewUtils.dip2px(context, 48);
            int bottom;
            if (editMode) {
                bottom = AppConfig.screenHeight - ViewUtils.dip2px(context, 44);
            } else {
                bottom = AppConfig.screenHeight;
            }
            ETADExposureUtil.reportExposure(listView, top, bottom);
            reportExposures(listView, top, bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ImageView commentDot, focusDot;
    Context context;
    int listMode = 0;
    /**
     * The list behind the adapter. setItems passes this same object, so adding to it or removing
     * from it and then calling notifyDataSetChanged refreshes the rows.
     */
    ArrayList<LifeMessage> messages = new ArrayList<>();
    // handler msg type
    private final int whatHideReply = 1;// 隐藏输入框
    private final int whatShowReply = 2;// 显示输入框
    private final int whatDataLoaded = 3;// 数据加载成功
    private final int whatNoData = 4; // 没有消息数据
    private final int whatDelete = 5; // 删除某一条
    private final int whatReplySuccess = 6; // 回复成功
    private final int whatRefresh = 7; // 重新刷新
    private final int whatNoDataFinish = 8;
    private final int whatNetError = 9;
    private final int whatShowLoading = 10; // 显示正在刷新的界面
    private final int whatSignReward = 11; // 完成签到任务
    private final int whatPraise = 13;
    private final int whatRead = 14;//消息标记已读成功
    private final int whatDeleteSuccess = 15;//删除成功
    private final int whatUpdateTitle = 16;// 更新标题的已选数量
    private final int whatRefreshEmpty = 17;// 没得到数据
    WeakHandler uiHandler = new WeakHandler(this);

    private boolean loading = false;
    private ListView listView;
    private MessageAdapter adapter;
    /**
     * The message the reply panel targets. whatShowReply replaces it, and the send button reads
     * its tid, cid and rippleId.
     */
    private LifeMessage currentMessage = new LifeMessage();
    private LinearLayout noDataLayout;
    private TextView noDataText;
    private LoadingView loadingView;// 中间显示刷新的view
    private LoadingViewBottom bottomLoadingView; // 底部显示刷新的view
    private PullToRefreshRelativeLayout refreshLayout;
    CalendarDbManager messageDatabase;// 消息数据库
    NotebookManager noteEntry;
    private ConfirmDialog confirmDialog;// 弹窗

    private ETIconButtonTextView backButton;
    private TextView titleText;
    private Button editButton;
    private boolean editMode = false;

    // 编辑框相关
    private KeyboardListenRelativeLayout replyLayout;
    private EditText replyEditText;
    private Button sendButton;
    boolean replying = false;
    //分页
    int page = 1;
    boolean hasMore = true;
    boolean firstPage = true;

    boolean initialized = true;

    ArrayList<LifeMessage> cachedMessages = new ArrayList<>();

    /**
     * Set by a LifeEvent refresh arriving on the EventBus and consumed in onResume, so the reload
     * happens when the screen comes back to the front.
     */
    private boolean needRefresh = false;// 是否需要刷新数据
    /**
     * Single-thread executor, so UnreadCountLoader and NotebookLoadRunnable jobs run one at a time
     * in submission order. It is shut down in onDestroy.
     */
    private ExecutorService executor;

    private RelativeLayout editContentLayout;
    private Button readButton;
    private Button deleteButton;
    private Button selectAllButton;
    private boolean allSelected = false;
    /**
     * Number of checked rows. It is changed by one in ItemClickListener, set outright by
     * setAllSelected and compared with messages.size() to choose the select-all label.
     */
    private int selectedCount = 0;
    /**
     * Counts single-row deletions made through whatDelete.
     */
    int deletedCount = 0;

    private Animation showAnimation, hideAnimation;

    private TextView bottomSpacer;

    /**
     * Registered in onCreate for the feedback-message action and unregistered in onDestroy.
     */
    private BroadcastReceiver refreshReceiver = new LifeMessageRefreshReceiver(this);

    long startTime = 0L;
    long endTime = 0L;

    // 显示/隐藏编辑状态，控制列表的内容、底部编辑框的动画以及标题和相关按钮的状态
    private void toggleEditMode() {
        // Entering edit mode hides the keyboard, slides in the bottom panel and gives the footer
        // spacer 44dp so the last rows are not hidden under the panel. Leaving clears every check
        // and restores the plain title. Rows are rebound either way because setData receives the
        // current editMode.
        editMode = !editMode;
        if (editMode) {
            ViewUtils.hideSoftInput(replyEditText);
            showEditPanel(editContentLayout);
            bottomSpacer.setHeight(ViewUtils.dip2px(context, 44));
            editButton.setText(R.string.finish);
        } else {
            setAllSelected(false);
            hideEditPanel(editContentLayout);
            bottomSpacer.setHeight(0);
            editButton.setText(R.string.btn_edit);

            selectedCount = 0;
            titleText.setText(R.string.life_msg_title);
        }
        if (adapter != null) {
            adapter.setItems(messages);
            adapter.notifyDataSetChanged();
        }
        // whatUpdateTitle only changes views while editMode is true, so after leaving edit mode
        // the resets above are all that happens.
        uiHandler.sendEmptyMessage(whatUpdateTitle);
    }

    final void startLoadThread() {
        // Runs DeleteSelectedTask on its own thread rather than on the executor.
        new Thread(new DeleteSelectedTask(LifeMessageActivity.this)).start();
    }


    /**
     * Maps a message id to the time, in milliseconds, of its last exposure report. It is read and
     * written only in shouldReportExposure.
     */
    private Hashtable<Integer, Long> clickTimes = new Hashtable<>();

    /**
     * Adapter with two row layouts. Type 0, for nodeType 8 or 10, uses OtherMessageItem, and type
     * 1 covers every other nodeType with SelfMessageItem. Because it declares two view types, the
     * ListView recycles a view only for a row of the same type, which is what lets getView cast a
     * recycled view's tag to the matching item class.
     */
    public class MessageAdapter extends BaseAdapter {
        private ArrayList<LifeMessage> items;

        public void setItems(ArrayList<LifeMessage> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // No items set yet shows an empty list.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so an id changes when earlier rows are removed.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // An out-of-range position returns -1, which the ListView treats as a view type it
            // must not recycle.
            if (items.size() <= position) {
                return -1;
            }
            LifeMessage message = items.get(position);
            if (message.nodeType == 8 || message.nodeType == 10) {
                return 0;
            }
            return 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A position past the end returns the recycled view unchanged, which may be null.
            if (items.size() <= position) {
                return convertView;
            }
            View view = convertView;
            LifeMessage message = items.get(position);
            if (getItemViewType(position) == 1) {
                SelfMessageItem item = null;
                if (view == null) {
                    item = new SelfMessageItem(context);
                    view = item.getView();
                    view.setTag(item);
                } else {
                    item = (SelfMessageItem) view.getTag();
                }

                // Listeners are built again on every bind so they hold this row's position and
                // message, not those of the row the view was recycled from.
                item.setData(message, editMode);
                item.setReplyClickListener(new ReplyClickListener(position, message));
                item.setItemListeners(new ItemClickListener(message), new DeleteLongClickListener(position));
            } else if (getItemViewType(position) == 0) {
                OtherMessageItem item = null;
                if (view == null) {
                    item = new OtherMessageItem(context);
                    view = item.getView();
                    view.setTag(item);
                } else {
                    item = (OtherMessageItem) view.getTag();
                }

                item.setData(message, editMode);
                // Type 0 rows get no reply listener, only the tap and long-press ones.
                item.setItemListeners(new ItemClickListener(message), new DeleteLongClickListener(position));
            }
            return view;
        }

    }

    private LinearLayout commentLayout, focusLayout; // 评论和@我的提醒 赞

    /**
     * Binds the layout and builds the list decorations. Footers come first: the loading footer,
     * hidden until a full page arrives, then a zero-height spacer that edit mode enlarges. Two
     * headers follow: a 1px TextView, then the comment and focus entries with their new-message
     * dots. These two headers take list positions 0 and 1, which is why handlerMessage subtracts 2
     * from getLastVisiblePosition.
     */
    private void initViews() {
        applyWindowStyle((RelativeLayout) findViewById(R.id.ll_root));
        refreshLayout = (PullToRefreshRelativeLayout) findViewById(R.id.rl_refresh_layout);
        titleText = (TextView) findViewById(R.id.tv_title);
        backButton = (ETIconButtonTextView) findViewById(R.id.tv_back);
        backButton.setOnClickListener(this);

        // 底部显示刷新的view
        bottomLoadingView = new LoadingViewBottom(context);
        bottomLoadingView.setBackground(R.drawable.blank);
        bottomLoadingView.setContentVisibility(View.GONE);

        View footView = LayoutInflater.from(context).inflate(R.layout.footview_life, null);
        LinearLayout ll = (LinearLayout) footView.findViewById(R.id.ll_footview_life);
        ll.addView(bottomLoadingView);
        footView.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.list_life_msg);
        listView.addFooterView(footView);

        bottomSpacer = new TextView(context);
        // Stays at zero height until toggleEditMode sets 44dp.
        bottomSpacer.setHeight(0);
        listView.addFooterView(bottomSpacer);

        TextView head = new TextView(context);
        head.setHeight(1);
        listView.addHeaderView(head);
        View lifeMsgHead = LayoutInflater.from(context).inflate(R.layout.view_life_message_head, null);
        commentLayout = (LinearLayout) lifeMsgHead.findViewById(R.id.ll_comment_and_reply);
        commentLayout.setOnClickListener(this);
        commentDot = (ImageView) lifeMsgHead.findViewById(R.id.iv_comment_point);// 新消息点

        focusLayout = (LinearLayout) lifeMsgHead.findViewById(R.id.ll_focus_and_praise);
        focusLayout.setOnClickListener(this);
        focusDot = (ImageView) lifeMsgHead.findViewById(R.id.iv_focus_point);

        listView.addHeaderView(lifeMsgHead);

        refreshLayout.setOnRefreshListener(new LifeMessageRefreshListener(this));
        refreshLayout.setListView(listView);
        refreshLayout.setTextColorType(0);

        listView.setOnScrollListener(new ListScrollListener(this));

        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        noDataLayout.setOnClickListener(this);
        noDataText = (TextView) findViewById(R.id.text_nodata);
        replyLayout = (KeyboardListenRelativeLayout) findViewById(R.id.rl_reply);
        // Hidden until a whatShowReply message opens it for a specific message.
        replyLayout.setVisibility(View.GONE);
        replyLayout.setOnKeyboardStateChangedListener(new KeyboardVisibilityListener(this));
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        replyEditText = (EditText) findViewById(R.id.editText_reply);
        loadingView = (LoadingView) findViewById(R.id.loadingView);

        editButton = (Button) findViewById(R.id.btn_edit);
        editButton.setOnClickListener(this);
        editContentLayout = (RelativeLayout) findViewById(R.id.rl_edit_content);
        readButton = (Button) findViewById(R.id.btn_read);
        readButton.setOnClickListener(this);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);
        selectAllButton = (Button) findViewById(R.id.btn_all_check);
        selectAllButton.setOnClickListener(this);

        ViewUtils.applyTheme(backButton, this);
        ViewUtils.applyTheme(titleText, this);
        ViewUtils.applyTheme(editButton, this);
    }

    /**
     * 初始化函数
     */
    private void initActivity() {
        // The order matters here. The content view must exist before initViews looks up views,
        // context must be set before views are built with it, and the executor must exist before
        // loadMessages submits to it. Loading then starts two ways: LoadMessagesTask on a new
        // thread and NotebookLoadRunnable on the executor, without the loading indicator.
        setContentView(R.layout.activity_life_message);
        context = this;
        messageDatabase = CalendarDbManager.getInstance(context.getApplicationContext());
        executor = Executors.newSingleThreadExecutor();
        initViews();
        fetchMessages();
        loadMessages(false);
    }

    /**
     * Queues UnreadCountLoader on the executor; handlerMessage calls this each time page 1 of
     * messages arrives.
     */
    private void loadCachedMessages() {
        executor.execute(new UnreadCountLoader(this));
    }


    @Override
    protected void onExit() {
        super.onExit();
        if (replyEditText != null) {
            ViewUtils.hideSoftInput(replyEditText);
        }
    }

    /**
     * Sends the reply on a separate TaskCreditThread. The ids arrive as strings, and the reply id
     * is empty when the current message has no positive rippleId.
     */
    private void sendReply(String content, String tid, String cid, String reply) {
        TaskCreditThread task = new TaskCreditThread(LifeMessageActivity.this, content, tid,
                cid, reply);
        task.start();
    }

    /**
     * Dispatches on msg.what. Besides the named constants, it handles literal codes 18 (exposure
     * report), 1003 (load failure), 3001 (reply rejected with a status code in obj) and 3002
     * (reply network failure).
     */
    @Override
    public void handlerMessage(Message msg) {
        LifeMessage tBlog;
        switch (msg.what) {
            case whatDeleteSuccess://点击删除成功
                toggleEditMode();
                ViewUtils.showToast(context, getString(R.string.delete_my_thread_success));
                if (messages.size() == 0) {
                    page = 1;
                    fetchMessages();
                } else {
                    // Subtracting the two headers turns the last visible list position into an
                    // index into messages. An index at or past messages.size() means the loading
                    // footer is on screen, so the next page is fetched. Example: with 19 messages
                    // left and the last visible position at 21, 21-2=19 is at least 19, so page 2
                    // is requested when hasMore is true.
                    int documentPosition = listView.getLastVisiblePosition() - 2;
                    if (documentPosition >= messages.size() && hasMore) {
                        page++;
                        fetchMessages();
                    }
                }
                break;
            case whatRead://已读成功
                toggleEditMode();
                ViewUtils.showToast(context, getString(R.string.msg_update_2read_success));
                break;
            case whatUpdateTitle://删除或修改状态
                if (editMode) {
                    titleText.setText(getString(R.string.msg_had_chosen, selectedCount));

                    if (selectedCount == 0) {
                        readButton.setTextColor(getResources().getColor(R.color.gray4_40));
                        deleteButton.setTextColor(getResources().getColor(R.color.gray4_40));
                    } else {
                        readButton.setTextColor(getResources().getColor(R.color.gray2));
                        deleteButton.setTextColor(getResources().getColor(R.color.color_ff3322));
                    }
                    // When every row is checked, the button offers select-none. An empty list also
                    // matches here, because 0 equals 0.
                    if (selectedCount == messages.size()) {
                        allSelected = true;
                        selectAllButton.setText(R.string.msg_select_none);
                    } else {
                        allSelected = false;
                        selectAllButton.setText(R.string.msg_select_all);
                    }
                }
                break;
            case whatHideReply:
                replyLayout.setVisibility(View.GONE);
                break;
            case whatShowReply:
                currentMessage = ((LifeMessage) msg.obj);
                replyEditText.setHint(getResources().getString(R.string.life_msg_reply) + currentMessage.nickName);
                replyLayout.setVisibility(View.VISIBLE);
                ViewUtils.showSoftInput(replyEditText);
                // Opening a reply also marks an unread message read, both in the database and in
                // memory, and refreshes the rows.
                if (currentMessage.status == 1) {
                    messageDatabase.markMessageRead(currentMessage.id);
                    currentMessage.status = 2;
                    adapter.setItems(messages);
                    adapter.notifyDataSetChanged();
                }
                break;
            case whatReplySuccess:
                replying = false;
                ViewUtils.showToast(context, getResources().getString(R.string.life_msg_reply_success));
                ViewUtils.hideSoftInput(replyEditText);
                replyEditText.setText("");
                break;
            case 1003: // 获取消息失败
                loadingView.setVisibility(View.GONE);
                if (refreshLayout != null) {
                    refreshLayout.hideHeader();
                }
                showEmptyState(true, getResources().getString(R.string.life_msgget_fail));
                ViewUtils.showToast(context, getResources().getString(R.string.life_msgget_fail));
                break;
            case 3001: // 回复失败
                replying = false;
                // obj must be an Integer status code. Codes 4000, 4001, 4002, 4010 and 4011 get
                // specific texts, and any other code gets the generic reply failure text.
                int statusCode = (Integer) msg.obj;
                String errorMessage;
                switch (statusCode) {
                    case 4000:
                        errorMessage = context.getString(R.string.life_publish_error_5);
                        break;
                    case 4001:
                        errorMessage = context.getString(R.string.life_publish_error_2);
                        break;
                    case 4002:
                        errorMessage = context.getString(R.string.life_publish_error_3);
                        break;
                    case 4010:
                        errorMessage = context.getString(R.string.life_publish_error_6);
                        break;
                    case 4011:
                        errorMessage = context.getString(R.string.life_publish_error_7);
                        break;
                    default:
                        errorMessage = getResources().getString(R.string.life_msg_reply_fail);
                        break;
                }
                ViewUtils.showToast(this, errorMessage);
                break;
            case 3002: // 回复失败
                replying = false;
                ViewUtils.showToast(context, getResources().getString(R.string.net_error));
                break;
            case whatDataLoaded://分页加载数据
                editButton.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                @SuppressWarnings("unchecked")
                ArrayList<LifeMessage> pageData = (ArrayList<LifeMessage>) msg.obj;
                // Page 1 replaces the list. It clears the old rows, schedules an exposure report
                // after 500ms so rows are laid out first, and reloads the unread counts.
                if (page == 1) {
                    messages.clear();
                    uiHandler.sendEmptyMessageDelayed(18, 500);
                    loadCachedMessages();
                }
                if (firstPage) {
                    firstPage = false;
                }
                // A page is taken to be 20 items, so a full page implies more may follow. Example:
                // 20 items set hasMore and show the loading footer, while 13 items clear it and
                // hide the footer.
                if (pageData.size() >= 20) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                if (hasMore) {
                    bottomLoadingView.setContentVisibility(View.VISIBLE);
                } else {
                    bottomLoadingView.setContentVisibility(View.GONE);
                }
                messages.addAll(pageData);
                if (adapter == null) {
                    adapter = new MessageAdapter();
                    adapter.setItems(messages);
                    listView.setAdapter(adapter);
                } else {
                    adapter.setItems(messages);
                    adapter.notifyDataSetChanged();
                }
                // Keeps the selected count and button colours current after new rows arrive in
                // edit mode.
                if (editMode) {
                    uiHandler.sendEmptyMessage(whatUpdateTitle);
                }
                break;
            case whatNoData: // 没有数据
                // Edit mode is left first so the panel and title are reset before the empty state
                // shows.
                if (editMode) {
                    toggleEditMode();
                }
                editButton.setVisibility(View.GONE);
                bottomLoadingView.setContentVisibility(View.GONE);
                showEmptyState(false, getResources().getString(R.string.life_msgget_nodata));
                break;
            // Resets paging and fetches page 1 again. It leaves edit mode afterwards, since checks
            // on the old rows would no longer apply.
            case whatRefresh:// 重新刷新
                loading = false;
                loadingView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                if (refreshLayout != null) {
                    refreshLayout.hideHeader();
                }
                page = 1;
                fetchMessages();
                if (editMode) {
                    toggleEditMode();
                }
                break;
            case whatNoDataFinish:
                bottomLoadingView.setContentVisibility(View.GONE);
                showEmptyState(true, getResources().getString(R.string.life_msgget_nodata));
                break;
            case whatNetError:// 网络加载出错
                if (refreshLayout != null) {
                    refreshLayout.hideHeader();
                }
                showEmptyState(true, getResources().getString(R.string.net_error));
                ViewUtils.showToast(context, getResources().getString(R.string.net_error));
                break;
            case whatShowLoading:// 加载刷新状态
                loadingView.setVisibility(View.VISIBLE);
                break;
            case whatSignReward:// 完成签到任务后
                // The toast joins obj, the task-complete text, the coin amount in arg1 and the
                // coin unit text.
                ViewUtils.showToast(context, "" + msg.obj + getString(R.string.sign_task_complete) + msg.arg1 + getString(R.string.sign_coins));
                break;
            case whatPraise:
                // Status 2 is the read state. The adapter is created here if no data has arrived
                // yet.
                tBlog = (LifeMessage) msg.obj;
                tBlog.status = 2;
                messageDatabase.markMessageRead(tBlog.id);
                if (adapter == null) {
                    adapter = new MessageAdapter();
                    adapter.setItems(messages);
                    listView.setAdapter(adapter);
                } else {
                    adapter.setItems(messages);
                    adapter.notifyDataSetChanged();
                }
                break;
            case whatDelete:
                // obj is the Integer index in messages. The row is tracked and its id read before
                // removal, because remove shifts the later rows down.
                int position = (Integer) msg.obj;
                int id = messages.get(position).id;
                trackClick(messages.get(position), "delete");
                deletedCount++;
                messageDatabase.deleteMessage(id);
                messages.remove(position);
                if (adapter == null) {
                    adapter = new MessageAdapter();
                    adapter.setItems(messages);
                    listView.setAdapter(adapter);
                } else {
                    adapter.setItems(messages);
                    adapter.notifyDataSetChanged();
                }
                ViewUtils.showToast(context, getString(R.string.delete_my_thread_success));
                if (messages.size() == 0) {
                    page = 1;
                    fetchMessages();
                } else {
                    int documentPosition = listView.getLastVisiblePosition() - 2;
                    if (documentPosition >= messages.size() && hasMore) {
                        page++;
                        fetchMessages();
                    }
                }
                break;
            case whatRefreshEmpty:
                loadingView.setVisibility(View.GONE);
                if (refreshLayout != null) {
                    refreshLayout.hideHeader();
                }
                showEmptyState(true, getResources().getString(R.string.life_msgget_nodata));
                break;
            case 18: // 上报曝光
                reportVisibleItems();
                break;
        }
    }

    /**
     * Checks or unchecks every message, sets selectedCount to match, and refreshes the title,
     * buttons and rows.
     */
    private void setAllSelected(boolean checked) {
        for (int i = 0; i < messages.size(); i++) {
            messages.get(i).isChecked = checked;
        }
        if (checked) {
            selectedCount = messages.size();
        } else {
            selectedCount = 0;
        }
        uiHandler.sendEmptyMessage(whatUpdateTitle);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {//返回按钮
            // In edit mode back only leaves edit mode. Otherwise, when fromPush is false and
            // appManager counts no activities, MainActivity is started before this screen exits.
            if (!editMode) {
                if (!fromPush && appManager.getActivityCount() <= 0) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                exitActivity();
            } else {
                toggleEditMode();
            }
        } else if (v == noDataLayout) {
            // A tap on the empty view reloads only when loading is true. showEmptyState stores its
            // clear argument there, so the failure and empty-refresh states can be retried with a
            // tap, while whatNoData, which passes false, cannot.
            if (!loading) {
                return;
            }
            loadMessages(false);
        } else if (v == sendButton) {
            if (replying) {
                return;
            }
            if (TextUtils.isEmpty(replyEditText.getText().toString().trim())) {
                ViewUtils.showToast(context, getResources().getString(R.string.life_msg_reply_temp));
                return;
            }

            String rippleId = "";
            // A rippleId of 0 or less is sent as an empty string.
            if (currentMessage.rippleId > 0) {
                rippleId = currentMessage.rippleId + "";
            }
            sendReply(replyEditText.getText().toString().trim(), (currentMessage.tid) + "", (currentMessage.cid) + "", rippleId);
        } else if (v == editButton) {
            toggleEditMode();
        } else if (v == readButton) {//修改状态
            // The read and delete buttons do nothing while no row is checked.
            if (selectedCount != 0) {
                showBatchConfirm(0);
            }
        } else if (v == deleteButton) {// 删除
            if (selectedCount != 0) {
                showBatchConfirm(1);
            }
        } else if (v == selectAllButton) {// 全选
            allSelected = !allSelected;
            if (allSelected) {
                setAllSelected(true);
            } else {
                setAllSelected(false);
            }
        } else if (v == commentLayout) {
            // The header entries open LifeMessageSecondActivity with showType 0 for comments or 1
            // for focus, and hide their dot. Taps are ignored in edit mode.
            if (!editMode) {
                Intent intent = new Intent(context, LifeMessageSecondActivity.class);
                intent.putExtra("showType", 0);
                intent.putExtra("come_from", 1);
                startActivity(intent);
                commentDot.setVisibility(View.GONE);
            }
        } else if (v == focusLayout) {
            if (!editMode) {
                Intent intent = new Intent(context, LifeMessageSecondActivity.class);
                intent.putExtra("showType", 1);
                intent.putExtra("come_from", 1);
                startActivity(intent);
                focusDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @param bt 1:删除 0：标记为已读
     */
    private void showBatchConfirm(int bt) {
        // Shows the shared confirm dialog for a batch action: 0 for mark as read, which uses
        // NewMessageClickListener, and 1 for delete, which uses ChatClickListener. Any other value
        // shows the dialog with whatever content it last had.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(context);
            confirmDialog.setNegativeButton(getString(R.string.btn_cancel),
                    null);
        }
        if (bt == 0) {// 标记为已读
            confirmDialog.setTitleText(getString(R.string.msg_mark_2read2));
            confirmDialog.setMessageText(getString(R.string.msg_2read_selected));
            confirmDialog.setPositiveButton(getString(R.string.btn_ok), new NewMessageClickListener(
                    this));
        } else if (bt == 1) {// 删除
            confirmDialog.setTitleText(getString(R.string.btn_delete));
            confirmDialog.setMessageText(getString(R.string.msg_2delete_selected));
            confirmDialog.setPositiveButton(getString(R.string.btn_ok), new ChatClickListener(this));
        }
        confirmDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver and the EventBus registration come after initActivity and are undone in
        // onDestroy; the two must stay paired.
        initActivity();

        IntentFilter receiver = new IntentFilter();
        receiver.addAction("cn.ralvitor.ecalendar.pad_ACTION_RECEIVE_SYS_FEEDBACK_MSG");
        registerReceiver(refreshReceiver, receiver);

        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        ViewUtils.hideSoftInput(replyEditText);
        // Subscribers get a CommentDeletedEvent each time this screen is destroyed, before this
        // activity unregisters.
        de.greenrobot.event.EventBus.getDefault().post(new CommentDeletedEvent());
        unregisterReceiver(refreshReceiver);
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        // shutdown lets queued executor jobs finish but accepts no new ones.
        executor.shutdown();
        super.onDestroy();
    }

    /**
     * EventBus delivery to onEvent. A refresh only sets a flag, and the actual reload waits for
     * onResume.
     */
    public void onEvent(LifeEvent lifeEvent) {
        if (lifeEvent.type == LifeEvent.TYPE_REFRESH) {
            needRefresh = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key behaves like the back button, and is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editMode) {
                toggleEditMode();
            } else {
                if (!fromPush && appManager.getActivityCount() <= 0) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                exitActivity();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private boolean firstResume = true;

    @Override
    protected void onResume() {
        super.onResume();

        StatisticsUtil.logEvent("page_view", -111L, 15, 0, "", "");

        if (needRefresh) {
            needRefresh = false;
            page = 1;
            fetchMessages();
        }

        // The first resume is skipped because the first page schedules its own exposure report.
        // Each later resume reports the visible rows again after 500ms.
        if (firstResume) {
            firstResume = false;
        } else {
            uiHandler.sendEmptyMessageDelayed(18, 500);
        }
    }

    final void fetchMessages() {
        // Each call starts a separate thread, so calls made close together can run at the same
        // time.
        new Thread(new LoadMessagesTask(this)).start();
    }

    final void loadMessages(boolean showLoading) {
        // Jobs go onto the single-thread executor, so successive calls run one after another.
        executor.execute(new NotebookLoadRunnable(this, showLoading));
    }

    final void startSyncThread() {
        new Thread(new MarkAsReadRunnable(this)).start();
    }

    /**
     * clear is stored in loading, which decides whether a tap on the empty view retries. The empty
     * view appears only when both the in-memory list and the database count are empty. Either way
     * the adapter is created or refreshed.
     */
    private void showEmptyState(boolean clear, String noDataText1) {
        loading = clear;
        if (messages.size() <= 0 && messageDatabase.getMessageCount() <= 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(noDataText1);
            editButton.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }

        if (adapter == null) {
            adapter = new MessageAdapter();
            adapter.setItems(messages);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(messages);
            adapter.notifyDataSetChanged();
        }
    }

    private void showEditPanel(View v) {
        // The panel height is 44dp plus 1px. The animation is built once around the first view
        // passed in and reused, so every call must pass the same view; both callers pass
        // editContentLayout.
        int w = ViewUtils.dip2px(context, 44) + 1;
        if (showAnimation == null) {
            showAnimation = new ExpandAnimation(this, v, w);
            showAnimation.setDuration(300);
        }
        v.startAnimation(showAnimation);
    }

    private void hideEditPanel(View v) {
        // Mirrors showEditPanel with the same height and duration. The collapse animation is
        // likewise created once and tied to the first view passed in.
        int w = ViewUtils.dip2px(context, 44) + 1;
        if (hideAnimation == null) {
            hideAnimation = new CollapseAnimation(this, v, w);
            hideAnimation.setDuration(300);
        }
        v.startAnimation(hideAnimation);
    }
}
