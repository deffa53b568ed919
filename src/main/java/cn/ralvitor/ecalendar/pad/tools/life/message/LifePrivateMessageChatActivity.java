/*
 * Runs a one-to-one private message chat: it reads the partner from the intent, loads history
 * pages through the info request, and keeps all rows in messageList, which the list adapter shows
 * directly. Sent text and images enter as pending rows keyed by a client id in pendingMessages. A
 * send result later either marks such a row failed (status 101) or saves it and drops its key.
 * Compression, upload and report tasks run on two executors and report back through
 * messageHandler, whose codes are dispatched in handlerMessage. A receiver for the private message
 * push action is registered in onCreate and removed in onDestroy.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.pad.bean.net.PrivateMessageInfoBean;
import cn.ralvitor.ecalendar.pad.bean.net.PrivateMessageItemBean;
import cn.ralvitor.ecalendar.pad.bean.net.PrivateMessageResponseBean;
import cn.ralvitor.ecalendar.pad.bus.event.LifeEvent;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.MenuPopup;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.tools.life.message.views.ChatMessageView;
import cn.ralvitor.ecalendar.pad.tools.life.message.views.HeadLoadingView;
import cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing.DealImageActivity;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class LifePrivateMessageChatActivity extends EFragmentActivity implements View.OnClickListener, MessageHandlerCallback {

    /**
     * Request code for the image picker; onActivityResult accepts picked images only for this
     * code.
     */
    private final int requestPickImage = 100;
    /**
     * Handler codes 3, 4 and 6 are also sent as bare numbers by the compress, upload and report
     * runnables, so these values must stay in step with them.
     */
    private final int msgImageReady = 3;
    private final int msgSendFailed = 4;
    private final int msgScrollToLast = 5;
    private final int msgReportResult = 6;
    private final int msgNewMessage = 7;
    private final int msgRefresh = 8;
    private final int msgToast = 9;

    Activity hostActivity;
    private MenuPopup moreMenu;
    private TextView titleView;
    private ImageView daRenImage;
    private GifImageView vipImage;
    private ETIconButtonTextView backButton;
    private ETIconButtonTextView moreButton;

    private RelativeLayout hintCloseLayout;
    private RelativeLayout messageTipsLayout;
    HeadLoadingView headLoadingView;
    LoadingView loadingView;
    ListView chatListView;
    EditText inputEditText;
    private TextView sendButton;
    private ImageView cameraButton;

    String userKey;
    long userId;
    /**
     * History page to request next; it is reset to 1 whenever the partner changes.
     */
    int page = 1;
    private String userName;
    private PrivateMessageInfoRequest chatLoader;
    private PrivateMessageSender chatSender;
    private MessageShieldManager shieldManager;
    WeakHandler messageHandler = new WeakHandler(this);
    PrivateMessageInfoBean messageInfo = new PrivateMessageInfoBean();
    ArrayList<MessageListItem> messageList = new ArrayList<>();
    /**
     * Rows sent from this device but not yet confirmed, keyed by their localMsgId;
     * sendImageMessage removes an entry once the server result is 1 and the row is saved.
     */
    HashMap<String, MessageListItem> pendingMessages = new HashMap<>();
    private MessageListAdapter chatAdapter;
    private AccountPrefs syncManager;
    /**
     * Time of the newest message row; 0 means unknown, and addMessageWithTime then recovers it by
     * scanning messageList from the end.
     */
    private long lastMessageTime = 0;
    boolean isShielded = false;
    boolean hasMore = false;
    boolean loadEnabled = false;
    int unusedFirstPosition;
    /**
     * Last visible list position, header included, compared in handlerMessage to decide whether to
     * follow a new message.
     */
    int lastVisibleIndex;
    private String avatarUrl = "";
    private boolean receiverRegistered = false;
    boolean hasVip = false;
    boolean hasDaRen = false;
    /**
     * Guards loadMessages against overlapping page requests.
     */
    boolean isLoadingPage = false;
    /**
     * Starts true so that the setSendEnabled(false) call in initViews passes its no-change check
     * and the disabled style is painted.
     */
    private boolean sendEnabled = true;
    boolean shieldRequesting = false;
    /**
     * Runs compression and report tasks; scheduledExecutor is kept for uploads.
     */
    private Executor singleExecutor;
    private Executor scheduledExecutor;

    private BroadcastReceiver pushReceiver = new PrivateMessageReceiver(this);

    private ChatMessageView.OnBubbleLongClickListener bubbleLongClickListener =
            new MessageItemActionHandler(this);

    /**
     * Logs the click and runs the report on a worker thread; its result comes back as handler code
     * 6.
     */
    final void reportUser() {
        StatisticsUtil.logEvent("click", -2L, 66, 0, "", "");
        singleExecutor.execute(new ReportRunnable(this));
    }

    final void toggleShield() {
        // The flag is set before the request, so repeated taps return here until it is cleared.
        if (shieldRequesting) {
            return;
        }
        StatisticsUtil.logEvent("click", -3L, 66, 0, "", "");
        shieldRequesting = true;
        // Requests the opposite of the current shield state for this partner.
        shieldManager.updateStatus("" + userId, !isShielded, new ChatShieldCallback(this));
    }

    private void initFromIntent() {
        String uid = getIntent().getStringExtra("uid");
        userName = getIntent().getStringExtra("name");
        avatarUrl = getIntent().getStringExtra("avatar");
        userKey = getIntent().getStringExtra("userKey");
        // A missing or non-numeric uid leaves userId unchanged, which on first creation is 0 and
        // closes the screen.
        try {
            userId = Long.parseLong(uid);
        } catch (Exception e) {
        }
        if (userId == 0) {
            exitActivity();
            return;
        }
        // Publishes the open partner's id in a shared static field; onDestroy resets it to 0.
        MessageTimeHolder.lastTimestamp = userId;
    }

    private void initManagers() {
        // The loader fills the shared messageInfo bean and reports each page to
        // ChatHistoryCallback.
        chatLoader = new PrivateMessageInfoRequest(hostActivity, messageInfo);
        chatLoader.setCallback(new ChatHistoryCallback(this));
        chatSender = new PrivateMessageSender(hostActivity);
        shieldManager = new MessageShieldManager(hostActivity);
    }

    private void initViews() {
        applyWindowStyle((LinearLayout) findViewById(R.id.ll_root));

        hintCloseLayout = (RelativeLayout) findViewById(R.id.rl_hint_close);
        hintCloseLayout.setOnClickListener(this);
        messageTipsLayout = (RelativeLayout) findViewById(R.id.message_tips_rl);
        backButton = (ETIconButtonTextView) findViewById(R.id.tv_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(userName);
        moreButton = (ETIconButtonTextView) findViewById(R.id.tv_more);
        moreButton.setOnClickListener(this);
        ViewUtils.applyTheme(backButton, this);
        ViewUtils.applyTheme(moreButton, this);
        daRenImage = (ImageView) findViewById(R.id.iv_daren);
        vipImage = (GifImageView) findViewById(R.id.iv_vip);

        chatListView = (ListView) findViewById(R.id.lv_chat);
        headLoadingView = new HeadLoadingView(hostActivity);
        // The header is added before any adapter is set and starts hidden; list positions
        // therefore include it, which is why getHeaderViewsCount appears in the scroll arithmetic.
        chatListView.addHeaderView(headLoadingView);
        headLoadingView.setVisibility(View.GONE);
        chatListView.setOnScrollListener(new ChatScrollListener(this));

        loadingView = (LoadingView) findViewById(R.id.loadingView);

        inputEditText = (EditText) findViewById(R.id.edt_input);
        inputEditText.addTextChangedListener(new ChatInputWatcher(this));
        inputEditText.setOnClickListener(this);
        cameraButton = (ImageView) findViewById(R.id.iv_camera);
        cameraButton.setOnClickListener(this);
        sendButton = (TextView) findViewById(R.id.tv_send);
        sendButton.setOnClickListener(this);
        setSendEnabled(false);

        chatListView.setOnTouchListener(new ChatTouchListener(this));
    }

    final void refreshAdapter() {
        // Creates the adapter once, bound to messageList itself, so later changes to that list
        // only need notifyDataSetChanged.
        if (chatAdapter == null) {
            chatAdapter = new MessageListAdapter(hostActivity);
            chatAdapter.setUserKey(userKey);
            chatAdapter.setOnBubbleLongClickListener(bubbleLongClickListener);
            chatAdapter.setData(messageList);
            chatListView.setAdapter(chatAdapter);
        } else {
            chatAdapter.notifyDataSetChanged();
        }
    }

    final void updateTitleWidth() {
        int screenWidth = AppConfig.screenWidth;
        // Title width is the screen width minus 88 dp, less a further 66 dp when hasDaRen is set
        // and 46 dp when hasVip is set. At 3 px per dp on a 1080 px screen, that gives 816, then
        // 618 with the first badge and 480 with both.
        int reservedSpace = ViewUtils.dip2px(hostActivity, 88.0f);
        int maxW = screenWidth - reservedSpace;
        if (hasDaRen) {
            daRenImage.setVisibility(View.VISIBLE);
            maxW -= ViewUtils.dip2px(hostActivity, 66.0f);
        } else {
            daRenImage.setVisibility(View.GONE);
        }

        if (hasVip) {
            vipImage.setVisibility(View.GONE);
            maxW -= ViewUtils.dip2px(hostActivity, 46.0f);
        } else {
            vipImage.setVisibility(View.GONE);
        }

        titleView.setText(userName);
        titleView.setMaxWidth(maxW);
    }

    @Override
    protected void onExit() {
        if (inputEditText != null) {
            ViewUtils.hideSoftInput(inputEditText);
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            // The pending row is created first, so the upload can refer to it by the returned id.
            case msgImageReady:
                String imagePath = (String) msg.obj;
                String localMsgId = createImageMessage(imagePath, msg.arg1, msg.arg2);
                uploadImage(imagePath, localMsgId);
                break;
            case msgSendFailed:
                String failId = (String) msg.obj;
                MessageListItem failedItem = pendingMessages.get(failId);
                // An unknown id, such as a row already confirmed, changes nothing, but the list is
                // still refreshed.
                if (failedItem != null) {
                    failedItem.bean.status = 101;
                }
                refreshAdapter();
                break;
            case msgScrollToLast:
                // Positions include header views, so the last row sits at header count plus size
                // minus 1.
                chatListView.smoothScrollToPosition(chatListView
                        .getHeaderViewsCount() + messageList.size() - 1);
                break;
            case msgReportResult:
                String result = (String) msg.obj;
                try {
                    JSONObject responseJson = new JSONObject(result);
                    int status = responseJson.optInt("status");
                    // 1000 means success and 1005 means an existing report; any other status, or
                    // text that fails to parse, shows the failure toast.
                    if (status == 1000) {
                        ViewUtils.showToast(hostActivity,
                                getString(R.string.jubao_success));
                    } else if (status == 1005) {
                        ViewUtils.showToast(hostActivity, getString(R.string.jubao_exist));
                    } else {
                        ViewUtils.showToast(hostActivity,
                                getString(R.string.jubao_failed));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ViewUtils.showToast(hostActivity, getString(R.string.jubao_failed));
                }
                break;
            case msgNewMessage:
                boolean shouldNotify;
                // Example: with 10 rows and one header, the list follows only if lastVisibleIndex
                // is at least 10; this is measured before the new row is added.
                int lastIndex = messageList.size() - 1;
                // only follow the new message when the list is already scrolled to the end
                shouldNotify = lastVisibleIndex >= lastIndex + chatListView.getHeaderViewsCount();

                MessageListItem newItem = (MessageListItem) msg.obj;
                // An empty list gets a time divider first; it is added directly, so
                // lastMessageTime is not updated here.
                if (messageList.size() == 0) {
                    MessageListItem timeItem = createTimeItem(newItem.localId);
                    messageList.add(timeItem);
                }
                messageList.add(newItem);
                refreshAdapter();
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(new long[]{200, 200, 200, 200}, -1);
                if (shouldNotify) {
                    messageHandler.sendEmptyMessageDelayed(msgScrollToLast, 100L);
                }
                break;
            case msgRefresh:
                refreshAdapter();
                break;
            case msgToast:
                String toastText = (String) msg.obj;
                if (!StringUtils.isEmpty(toastText)) {
                    Toast toast = Toast.makeText(this, toastText, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == requestPickImage && data != null) {
            ArrayList<String> picList = data.getStringArrayListExtra("pictures");
            ArrayList<Integer> orientationList = data.getIntegerArrayListExtra("orientation");
            int actionType = data.getIntExtra("actionType", 0);
            if (picList != null && picList.size() > 0) {
                // Compression runs off the main thread; each compressed image returns as handler
                // code 3.
                singleExecutor.execute(new ImageCompressRunnable(this, picList, orientationList, actionType));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_hint_close:
                messageTipsLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_back:
                exitActivity();
                break;
            case R.id.tv_more:
                String[] items;
                // The first item's label depends on isShielded, while the report label is always
                // second.
                if (isShielded) {
                    items = new String[]{getString(R.string.cancel_shield),
                            getString(R.string.jubao)};
                } else {
                    items = new String[]{
                            getString(R.string.shield_private_message),
                            getString(R.string.jubao)};
                }
                moreMenu = new MenuPopup(hostActivity, items, new ChatItemClickListener(this));
                moreMenu.show(moreButton);
                break;
            case R.id.iv_camera:
                Intent intent = new Intent(hostActivity, DealImageActivity.class);
                // Opens the picker with action type 2 and a limit of 9 pictures; results come back
                // under requestPickImage.
                intent.putExtra("actionType", 2);
                intent.putExtra("canselectPicNums", 9);
                startActivityForResult(intent, requestPickImage);
                ViewUtils.hideSoftInput(inputEditText);
                break;
            case R.id.edt_input:
                // Schedules a scroll to the last row 200 ms after the input is tapped.
                messageHandler.postDelayed(new ChatScrollToLastRunnable(this), 200L);
                break;
            case R.id.tv_send:
                // setSendEnabled keeps this flag in step with the button style, so a tap on the
                // disabled button does nothing.
                if (!sendEnabled) {
                    return;
                }
                StatisticsUtil.logEvent("click", -1L, 66, 0, "", "");
                // The client id joins userId and the current millis as text, e.g. userId 42 at
                // 1000 ms gives "421000"; it keys pendingMessages and is sent along with the
                // message.
                String clientMsgId = "" + userId + System.currentTimeMillis();
                PrivateMessageItemBean sendBean = new PrivateMessageItemBean();
                sendBean.localMsgId = clientMsgId;
                sendBean.type = 1;
                // Status 100 marks a row as pending; a failure later sets 101.
                sendBean.status = 100;
                sendBean.sendTime = System.currentTimeMillis();
                PrivateMessageItemBean.UserInfo sendUserInfo = new PrivateMessageItemBean.UserInfo();
                sendUserInfo.avatar = syncManager.getUserLogo();
                sendUserInfo.name = syncManager.getUserNick();
                try {
                    // A missing or non-numeric own uid leaves sender at its default.
                    sendUserInfo.sender = Long.parseLong(syncManager.getUserUid());
                } catch (Exception e) {
                }
                sendBean.userInfo = sendUserInfo;
                PrivateMessageItemBean.Message sendMsg = new PrivateMessageItemBean.Message();
                String content = inputEditText.getText().toString();
                sendMsg.content = content;
                sendBean.message = sendMsg;

                MessageListItem sendItem = new MessageListItem();
                sendItem.type = 2;
                sendItem.bean = sendBean;
                sendItem.localId = sendBean.sendTime;
                // May insert a time divider before the row, depending on the gap since the
                // previous message.
                addMessageWithTime(sendItem);

                // Registered before sending, so the send callback can find the row by its id.
                pendingMessages.put(sendBean.localMsgId, sendItem);

                refreshAdapter();
                messageHandler.sendEmptyMessageDelayed(msgScrollToLast, 200L);
                sendPrivateMessage(userId, 1, sendMsg.content, "0", "0", sendBean.localMsgId);
                // Cleared only after the content string has been captured and handed to the
                // sender.
                inputEditText.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_message_chat);
        hostActivity = this;

        // Must run before initViews, which shows userName as the title.
        initFromIntent();
        syncManager = AccountPrefs.instance(hostActivity);

        singleExecutor = Executors.newCachedThreadPool();
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();

        initViews();
        // Must precede loadMessages, which uses chatLoader.
        initManagers();
        loadMessages(page, -1);
        IntentFilter filter = new IntentFilter(
                "cn.ralvitor.ecalendar.pad_ACTION_RECEIVE_PRIVATE_MESSAGE_PUSH");
        registerReceiver(pushReceiver, filter);
        // Recorded so that onDestroy unregisters only a receiver that was actually registered.
        receiverRegistered = true;

        messageHandler.postDelayed(new PushSyncRunnable(this), 200L);

        runDelayedInit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageTimeHolder.lastTimestamp = 0;
        ((ExecutorService) scheduledExecutor).shutdown();
        if (receiverRegistered) {
            unregisterReceiver(pushReceiver);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String newUid = getIntent().getStringExtra("uid");
        long newUserId = 0;
        try {
            newUserId = Long.parseLong(newUid);
        } catch (Exception e) {
        }
        // Reopening the same partner keeps the current chat as it is.
        if (userId == newUserId) {
            return;
        }
        initFromIntent();
        // Badges are reset and the list is cleared before the new partner's first page loads, with
        // page back at 1.
        hasDaRen = false;
        hasVip = false;
        updateTitleWidth();
        messageList.clear();
        refreshAdapter();
        loadingView.showLoading();
        inputEditText.setText("");
        page = 1;
        loadMessages(page, -1);

        messageHandler.postDelayed(new PushSyncRetryRunnable(this), 200L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtil.logEvent("view", -1L, 66, 0, "", "");
    }

    final void setSendEnabled(boolean enabled) {
        // Returns early when nothing changes; the enabled and disabled styles differ only in the
        // fourth and fifth colour arguments.
        if (enabled == sendEnabled) {
            return;
        }
        sendEnabled = enabled;
        if (sendEnabled) {
            ViewUtils.setRoundBackground(sendButton, 0,
                    getResources().getColor(R.color.trans),
                    getResources().getColor(R.color.trans),
                    getResources().getColor(R.color.color_55a4fc),
                    getResources().getColor(R.color.blue),
                    ViewUtils.dip2px(this, 2.0f));
        } else {
            ViewUtils.setRoundBackground(sendButton, 0,
                    getResources().getColor(R.color.trans),
                    getResources().getColor(R.color.trans),
                    getResources().getColor(R.color.color_e6e6e6),
                    getResources().getColor(R.color.color_e6e6e6),
                    ViewUtils.dip2px(this, 2.0f));
        }
    }

    /**
     * Type 1 rows carry plain text and are stamped with the current time.
     */
    final MessageListItem createTextItem(String text) {
        MessageListItem item = new MessageListItem();
        item.type = 1;
        item.text = text;
        item.localId = System.currentTimeMillis();
        return item;
    }

    final void uploadImage(String path, String msgId) {
        // The upload executor is single-threaded, so uploads run one after another in the order
        // queued, and sendImageMessage is then called on that thread.
        scheduledExecutor.execute(new ImageUploadRunnable(this, path, msgId));
    }

    /**
     * Type 0 rows are time dividers that carry only a timestamp.
     */
    final MessageListItem createTimeItem(long localId) {
        MessageListItem item = new MessageListItem();
        item.type = 0;
        item.localId = localId;
        return item;
    }

    /**
     * Runs on the upload thread, so list changes are signalled through messageHandler or
     * runOnUiThread rather than by touching views here.
     */
    final void sendImageMessage(String imageUrl, String localMsgId) {
        MessageListItem pendingItem = pendingMessages.get(localMsgId);
        if (pendingItem == null || pendingItem.bean == null || pendingItem.bean.message == null) {
            return;
        }
        PrivateMessageItemBean.Message existingMsg = pendingItem.bean.message;
        // Uses the width and height stored when the row was created; the response is returned and
        // checked directly here.
        PrivateMessageResponseBean response = chatSender.buildSendResponse(userId, 2,
                imageUrl, existingMsg.height, existingMsg.width, localMsgId);
        MessageListItem targetItem = pendingMessages.get(localMsgId);
        if (targetItem == null) {
            return;
        }
        // A status other than 1000 marks the row failed (101), refreshes the list and toasts the
        // server's desc text.
        if (response.status != 1000) {
            targetItem.bean.status = 101;
            messageHandler.sendEmptyMessage(msgRefresh);
            Message toastMsg = messageHandler.obtainMessage(msgToast, response.desc);
            toastMsg.sendToTarget();
        } else {
            // On 1000 the row's status becomes data.result. A result of 1 saves the row to the
            // database and drops it from pendingMessages. Results 2, 3 and 4 hand the response to
            // MessageAppendRunnable on the UI thread, and any other value only changes the status.
            targetItem.bean.status = response.data.result;
            if (targetItem.bean.status == 1) {
                targetItem.bean.status = 1;
                MessageListItem savedItem = pendingMessages.get(response.data.localMsgId);
                saveMessageToDb(savedItem);
                pendingMessages.remove(response.data.localMsgId);
                messageHandler.sendEmptyMessage(msgRefresh);
            } else if (targetItem.bean.status == 4 || targetItem.bean.status == 3
                    || targetItem.bean.status == 2) {
                runOnUiThread(new MessageAppendRunnable(this, response));
            }
        }
    }

    final void sendPrivateMessage(long toUid, int msgType, String content, String height, String width, String clientMsgId) {
        // The callback is bound to clientMsgId so the result can be matched to its pending row.
        chatSender.sendMessage(toUid, msgType, content, height, width, clientMsgId, new ChatSendCallback(this, clientMsgId));
    }

    final void loadMessages(int pageNum, long endTime) {
        // A call made while a page is loading returns without sending a request; callers pass
        // endTime -1 for a first page.
        if (isLoadingPage) {
            return;
        }
        isLoadingPage = true;
        chatLoader.loadPage(pageNum, userId, endTime);
    }

    private String createImageMessage(String imagePath, int width, int height) {
        // Uses the same id scheme as text sends: userId followed by the current millis.
        String clientMsgId = "" + userId + System.currentTimeMillis();
        PrivateMessageItemBean bean = new PrivateMessageItemBean();
        bean.localMsgId = clientMsgId;
        bean.type = 2;
        bean.status = 100;
        bean.sendTime = System.currentTimeMillis();
        PrivateMessageItemBean.UserInfo userInfo = new PrivateMessageItemBean.UserInfo();
        userInfo.avatar = syncManager.getUserLogo();
        userInfo.name = syncManager.getUserNick();
        try {
            userInfo.sender = Long.parseLong(syncManager.getUserUid());
        } catch (Exception e) {
        }
        bean.userInfo = userInfo;
        PrivateMessageItemBean.Message msg = new PrivateMessageItemBean.Message();
        // content holds the local file path until the upload, and width and height are stored as
        // strings for sendImageMessage.
        msg.content = imagePath;
        msg.width = "" + width;
        msg.height = "" + height;
        bean.message = msg;

        MessageListItem item = new MessageListItem();
        item.type = 2;
        item.bean = bean;
        item.localId = bean.sendTime;

        addMessageWithTime(item);
        pendingMessages.put(bean.localMsgId, item);

        refreshAdapter();
        messageHandler.sendEmptyMessageDelayed(msgScrollToLast, 200L);
        // This id is what uploadImage and the later success or failure handling use.
        return bean.localMsgId;
    }

    final void saveMessageToDb(MessageListItem item) {
        CalendarDbManager dbHelper = CalendarDbManager.getInstance(hostActivity);
        // A null row or bean is ignored; text rows store their content, image rows store a fixed
        // placeholder, and any other type is skipped.
        if (item == null || item.bean == null) {
            return;
        }
        String content;
        if (item.bean.type == 1) {
            content = item.bean.message.content;
        } else if (item.bean.type == 2) {
            content = "[图片]";
        } else {
            return;
        }
        // The row's localId is stored as the last message time, and a successful save posts
        // MESSAGE_LIST_CHANGED on the EventBus.
        boolean success = dbHelper.saveLastMessage(userId, avatarUrl, userName, content, item.localId, userKey);
        if (success) {
            de.greenrobot.event.EventBus.getDefault().post(new LifeEvent(LifeEvent.MESSAGE_LIST_CHANGED));
        }
    }

    private void addMessageWithTime(MessageListItem item) {
        if (lastMessageTime == 0) {
            // Only rows of type 2 or 3 count here; dividers and text rows are skipped.
            for (int i = messageList.size() - 1; i >= 0; i--) {
                if (messageList.get(i).type == 2 || messageList.get(i).type == 3) {
                    lastMessageTime = messageList.get(i).localId;
                    break;
                }
            }
        }
        // insert a time divider when more than 30 minutes passed since the last message
        if (lastMessageTime == 0 || item.localId - lastMessageTime > 1800000) {
            // Example: a last time of 1,000,000 and a new one of 2,900,000 differ by 1,900,000 ms,
            // which is over the limit, so a divider stamped with the new time goes in first.
            MessageListItem timeItem = createTimeItem(item.localId);
            messageList.add(timeItem);
        }
        messageList.add(item);
        // Updated on every add, so a run of rows within the window shares one divider.
        lastMessageTime = item.localId;
    }

    final void showResendDialog(PrivateMessageItemBean bean) {
        // Offers a resend only for rows still pending, since confirmed rows have already left the
        // map.
        MessageListItem item = pendingMessages.get(bean.localMsgId);
        if (item == null) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(hostActivity);
        dialog.setTitleText(getString(R.string.wenxintishi));
        dialog.setMessageText(getString(R.string.need_resend_this_msg));
        dialog.setNegativeButton(getString(R.string.btn_cancel), null);
        // Only the positive button acts, and it passes the bean to ResendClickListener.
        dialog.setPositiveButton(getString(R.string.btn_ok), new ResendClickListener(this, bean));
        dialog.show();
    }
}
