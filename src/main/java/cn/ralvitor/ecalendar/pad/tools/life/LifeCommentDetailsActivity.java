/*
 * Shows one comment and its replies. The comment sits as the first list header, bound through
 * CommentItemHolder; a fixed header layout comes next, then the replies from CommentAdapter,
 * followed by a loading footer and a 48dp spacer. onCreate reads the comment id, user keys, share
 * options and category from the Intent; initViews then wires the listeners and starts the first
 * load. Loads run CommentsLoadRunnable on a single-thread executor, and CommentDetailsHandler
 * applies their results. Like, delete and report go through the CommentManager singleton with
 * callbacks from this package. Replies open LifePublishActivity, and a successful return reloads
 * from the first page.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.padcalendar.R;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LifeCommentDetailsActivity extends EFragmentActivity implements View.OnClickListener,
        CommentOperateDialog.OnCommentOperateListener, View.OnLongClickListener {
    /**
     * Starts as an empty CommentBean rather than null, so code reading it before a load does not
     * hit a null.
     */
    CommentBean comment = new CommentBean();
    ListView replyListView;
    LoadingView loadingView;
    RelativeLayout emptyLayout;
    LoadingViewBottom bottomLoadingView;
    RelativeLayout bottomLayout;
    CommentAdapter adapter;
    CommentOperateDialog operateDialog;
    boolean isRefreshing = false;
    /**
     * commentId falls back to -1 when the "comment_id" extra is absent.
     */
    int commentId, pageNumber;
    private String userKey;
    String passInUserKey = "", shareLink = "";
    boolean showFishpool = false;
    private int categoryId = -1;
    Activity context;
    private View.OnClickListener replyClickListener = new CommentDetailsClickListener(this);
    private final int MSG_UPDATE_COMMENT = 100;
    private final int MSG_DELETE_COMMENT = 101;
    private final int MSG_REPLY_COMMENT = 102;
    private final int MSG_ZAN_COMMENT = 103;
    private final int MSG_LOAD_COMMENTS = 104;
    private Executor executor;
    private CommentManager commentApi;
    /**
     * Created as a field initializer, so it exists before onCreate wires anything.
     */
    Handler handler = new CommentDetailsHandler(this);
    /**
     * A pageState of 1 marks a load of the first page. loadComments then posts MSG_LOAD_COMMENTS,
     * and onActivityResult sets it back to 1 before reloading.
     */
    int pageSize = 1, pageState = 1;
    /**
     * Once this is true, every loadComments call returns at once, including the retry from the
     * empty layout and the reload after publishing.
     */
    boolean isLoadingDone = false;
    private final int REQUEST_CODE_PUBLISH = 1001;
    private CommentItemHolder headerHolder;

    /**
     * index is a position in comment.subList, not a ListView position; an index out of range
     * throws.
     */
    private void likeSubComment(int index) {
        CommentBean bean = comment.subList.get(index);
        commentApi.praiseComment(context, bean, new PraiseCallbackAdapter(this, bean));
    }

    private void zanComment() {
        commentApi.praiseComment(context, comment, new LifeCommentPraiseCallback(this));
    }

    private void loadUserComments(String mKey) {
        commentApi.executeTask(context, mKey, new CommentMessageCallback(this));
    }

    /**
     * With one worker thread, queued loads run one at a time in the order submitted. The
     * first-page message is sent before the task is queued.
     */
    final void loadComments() {
        if (isLoadingDone) {
            return;
        }
        if (pageState == 1) {
            handler.sendEmptyMessage(MSG_LOAD_COMMENTS);
        }
        executor.execute(new CommentsLoadRunnable(this));
    }

    /**
     * Binds the header with position -1, the same value the top comment uses in operateDialog.bind
     * to tell it apart from a reply index.
     */
    final void bindHeader() {
        headerHolder.setData(comment, -1, this);
    }

    /**
     * The position is handed to the delete callback so it knows which row the removed reply
     * occupied.
     */
    final void deleteComment(int replyCommentId, int position) {
        commentApi.deleteComment(context, replyCommentId, new CommentDeleteCallback(this, position));
    }

    private void initViews() {
        ViewGroup titleBar = (ViewGroup) findViewById(R.id.title_bar);
        // With a transparent status bar on API 19 and above, the title bar grows by the status bar
        // height so its content sits below it.
        if (this.useTransparentStatusBar() && Build.VERSION.SDK_INT >= 19) {
            titleBar.getLayoutParams().height = getResources()
                    .getDimensionPixelSize(R.dimen.titlebar_height)
                    + ViewUtils.getStatusBarHeight(this);
        }
        this.setupBackground(titleBar);
        findViewById(R.id.button_back).setOnClickListener(this);
        replyListView = (ListView) findViewById(R.id.lv_reply);
        loadingView = (LoadingView) findViewById(R.id.loading);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        emptyLayout.setOnClickListener(this);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        findViewById(R.id.rl_add_comment).setOnClickListener(this);
        // The loading footer is added before the 48dp spacer, so the spacer stays below it at the
        // bottom of the list.
        bottomLoadingView = new LoadingViewBottom(context);
        bottomLoadingView.setContentVisibility(View.GONE);
        replyListView.addFooterView(bottomLoadingView);
        adapter = new CommentAdapter(context, true);
        adapter.setCommentId(commentId);
        adapter.setUserKey(userKey);
        adapter.setOnItemViewClickListener(replyClickListener);
        adapter.setCallback(new CommentResultListener(this));
        replyListView.setAdapter(adapter);

        headerHolder = new CommentItemHolder(context);
        headerHolder.setShowReplies(false);
        // Share info is set on the header only when the fish pool option was passed in.
        if (showFishpool) {
            headerHolder.setShareInfo(shareLink, categoryId, passInUserKey);
        }
        headerHolder.setBottomLineVisible(true);
        headerHolder.setCurrentUserKey(userKey);
        // A long press on the header opens the operate dialog for the top comment through
        // onLongClick.
        headerHolder.getView().setOnLongClickListener(this);
        // This header and the one after it come before the replies, so positions reported to item
        // click and long-click listeners include both headers.
        replyListView.addHeaderView(headerHolder.getView());

        View headerView = LayoutInflater.from(context).inflate(
                R.layout.view_comment_detail_head, null);
        replyListView.addHeaderView(headerView);
        replyListView.setOnScrollListener(new CommentScrollListener(this));
        replyListView.setOnItemClickListener(new ReplyItemClickListener(this));
        replyListView.setOnItemLongClickListener(new CommentItemLongClickListener(this));
        TextView tv = new TextView(context);
        tv.setHeight(ViewUtils.dip2px(context, 48f));
        replyListView.addFooterView(tv);
        // The first load starts only after the adapter, headers and listeners are in place.
        loadComments();
        ViewUtils.applyTheme((ETIconButtonTextView) findViewById(R.id.button_back), this);
        ViewUtils.applyTheme((TextView) findViewById(R.id.tv_title), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from publishing counts. pageState goes back to 1 so the load is
        // treated as the first page, and RESULT_OK is passed on to whoever opened this screen.
        if (requestCode == REQUEST_CODE_PUBLISH
                && resultCode == Activity.RESULT_OK) {
            pageState = 1;
            loadComments();
            setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                finish();
                break;


            // These two ids act on the top comment; taps on the same ids inside reply rows are
            // handled by CommentDetailsClickListener.
            case R.id.imageView_more:
                operateDialog.bind(comment, -1, comment.post_id);
                if (!isFinishing()) {
                    operateDialog.show();
                }
                break;
            case R.id.ll_zan:
                zanComment();
                break;
            case R.id.rl_empty:
                loadComments();
                break;
            // The new reply targets the top comment, so reply_to_comment_id and base_comment_id
            // are both its id, sent as strings.
            case R.id.rl_add_comment:
                Intent intent = new Intent(context, LifePublishActivity.class);
                intent.putExtra("flag", 3);
                intent.putExtra("Show_Fishpool", showFishpool);
                intent.putExtra("post_id", comment.post_id + "");
                intent.putExtra("reply_to_comment_id", comment.id + "");
                intent.putExtra("reply_to_nick", comment.user_nick);
                intent.putExtra("base_comment_id", comment.id + "");
                startActivityForResult(intent, REQUEST_CODE_PUBLISH);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        context = this;

        commentId = getIntent().getIntExtra("comment_id", -1);
        userKey = getIntent().getStringExtra("userKey");
        passInUserKey = getIntent().getStringExtra("passInUserKey");
        showFishpool = getIntent().getBooleanExtra("Show_Fishpool", false);
        shareLink = ViewUtils.getStringArg(getIntent().getExtras(), "share_link");
        categoryId = getIntent().getIntExtra("headline_category_id", -1);
        operateDialog = new CommentOperateDialog(this);
        operateDialog.setListener(this);

        // The executor is shut down in onDestroy.
        executor = Executors.newSingleThreadExecutor();
        commentApi = CommentManager.getInstance();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is typed as Executor, so the cast is guarded before calling shutdown.
        if (executor instanceof ExecutorService) {
            ((ExecutorService) executor).shutdown();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        operateDialog.bind(comment, -1, comment.post_id);
        if (!isFinishing()) {
            operateDialog.show();
        }
        return true;
    }

    @Override
    public void onCopy(String text) {
        // Uses the application context's clipboard. If the service is null, nothing is copied and
        // no toast is shown.
        ClipboardManager clipboard = (ClipboardManager) ApplicationManager.appContext
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("", text);
            clipboard.setPrimaryClip(clip);
            ViewUtils.showToast(
                    this,
                    getResources().getString(R.string.copy_success_str));
        }
    }

    // Lets the helper classes of this package reach the private methods.
    static void requestToast(LifeCommentDetailsActivity activity, String msg) {
        activity.showToast(msg);
    }

    static void requestLikeSubComment(LifeCommentDetailsActivity activity, int index) {
        activity.likeSubComment(index);
    }

    @Override
    public void onReport(String tid) {
        loadUserComments(tid);
    }

    @Override
    public void onDelete(int commentId, int position) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessageResId(R.string.delete_my_comment_notice);
        dialog.setPositiveButton(R.string.btn_delete,
                new CommentDetailsDeleteClickListener(this, commentId, position));
        dialog.setNegativeButton(R.string.btn_cancel, null);
        dialog.show();
    }

    @Override
    public void onReply(long post_id, int replyCommentId, String niceName, int position) {
        // A logged-out user is sent to the login screen and nothing is published.
        if (!AccountUtil.isLoggedIn(this)) {
            LoginTransActivity.launch(this, this.getResources().getString(R.string.please_login));
        } else {
            Intent intent = new Intent(context, LifePublishActivity.class);
            intent.putExtra("Show_Fishpool", showFishpool);
            // The share link and the passed-in user key are forwarded only in fish pool mode, and
            // only when non-empty.
            if (showFishpool) {
                if (!TextUtils.isEmpty(shareLink)) {
                    intent.putExtra("share_link", shareLink);
                }
                if (!TextUtils.isEmpty(passInUserKey)) {
                    intent.putExtra("userKey", passInUserKey);
                }
            }
            intent.putExtra("flag", 3);
            intent.putExtra("post_id", post_id + "");
            intent.putExtra("reply_to_comment_id", replyCommentId + "");
            intent.putExtra("reply_to_nick", niceName);
            // base_comment_id is always the top comment's id, even when replying to a reply, so
            // every reply stays tied to this thread.
            intent.putExtra("base_comment_id", comment.id + "");
            startActivityForResult(intent, REQUEST_CODE_PUBLISH);
        }
    }

    void showToast(final String msg) {
        // Skipped while finishing; otherwise the toast is posted with runOnUiThread, so callbacks
        // on background threads can call this.
        if (isFinishing()) {
            return;
        }
        context.runOnUiThread(new ToastRunnable(this, msg));
    }

}
