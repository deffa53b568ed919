/*
 * Shows the comments on a night radio item: an optional HTML header in a WebView, a hot-comment
 * block at the top of the list and paged newest comments below it, with loading and empty rows
 * added as list headers. onCreate reads the item and builds the views and listeners, then
 * setupContent starts the hot request and the first newest page. parseComments turns each response
 * into adapter rows and swaps the loading and empty rows. Scrolling to the last row asks for the
 * next newest page, gated by loading and hasMore.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.bean.net.CommentMore;
import cn.ralvitor.ecalendar.pad.bean.net.CommentTitleHot;
import cn.ralvitor.ecalendar.pad.bean.net.CommentTitleNew;
import cn.ralvitor.ecalendar.pad.bean.net.CommentType;
import cn.ralvitor.ecalendar.pad.bus.event.CommentPublishedEvent;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CommentMenu;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.pad.night.bean.RadioItemBean;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.tools.life.LifeHotCommentsActivity;
import cn.ralvitor.ecalendar.pad.tools.life.LifePublishActivity;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NightDiscussActivity extends EFragmentActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private static final String TAG = "NightDiscussActivity";

    ListView discussList;
    TextView clickDiscussView;

    View emptyView;

    private View backButton;

    private TextView titleView;

    private ViewGroup titleBar;

    CommentListAdapter adapter;

    LoadingView loadingView;

    /**
     * Set from the launch item in onCreate and sent with every comment request; it stays null when
     * the extra is absent.
     */
    private String postId;

    private long commentCount;

    private String htmlContent;

    private WebView webView;

    /**
     * Set by requestMore and cleared by appendComments, so requestMore lets only one newest-page
     * request out at a time. The hot request in setupContent and reload does not check this flag.
     */
    private boolean loading;

    /**
     * Next newest page to ask for. parseComments increments it after each newest response, and
     * reload resets it to 1.
     */
    int currentPage = 1;
    /**
     * Cleared by parseComments once currentPage reaches the response total. While it is false,
     * requestMore sends nothing.
     */
    private boolean hasMore = true;

    private final int firstPageIndex = 1;

    private final int pageSize = 4;

    /**
     * Set by reload so that the next parseComments empties the adapter before adding rows, which
     * replaces the old list instead of appending to it.
     */
    private boolean refreshing = false;

    private LoadingViewBottom bottomLoadingView;

    boolean loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_night_discuss);
        // Without the extra, postId stays null, commentCount stays 0 and htmlContent stays null,
        // so the page gets no HTML header and a bare title.
        RadioItemBean itemBean = getIntent().getParcelableExtra("night_radio_data");
        if (itemBean != null) {
            postId = String.valueOf(itemBean.postId);
            commentCount = itemBean.commentCount;
            htmlContent = itemBean.motto;
        }
        // htmlContent must already be read here, because initViews sizes the empty and loading
        // rows by it. bindListeners and setupLoadingRetry use views that initViews assigns.
        initViews();
        bindListeners();
        setupLoadingRetry();
        setupContent();
    }

    private void initViews() {
        bottomLoadingView = new LoadingViewBottom(this);
        // The footer stays hidden until parseComments learns that more newest pages exist.
        bottomLoadingView.setContentVisibility(View.GONE);
        clickDiscussView = (TextView) findViewById(R.id.tv_click_discuss);
        titleView = (TextView) findViewById(R.id.tv_title);
        discussList = (ListView) findViewById(R.id.lv_discuss);
        discussList.addFooterView(bottomLoadingView);
        titleBar = (ViewGroup) findViewById(R.id.title_bar);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        // The empty and loading rows share one height. Without HTML they fill the screen minus
        // 100dp, for example 1920 px minus 300 px at density 3 gives 1620 px. Otherwise they take
        // a fixed 220dp below the header.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                TextUtils.isEmpty(htmlContent) ?
                        AppConfig.screenHeight - ViewUtils.dip2px(this, 100.0F) :
                        ViewUtils.dip2px(this, 220.0F));
        emptyView = View.inflate(this, R.layout.empty_night_discuss, null);
        emptyView.setLayoutParams(params);
        // This new LoadingView replaces the one found by id. It is the one that setupLoadingRetry
        // configures and that setupContent adds as a list header.
        loadingView = new LoadingView(this, null);
        loadingView.setLayoutParams(params);
        findViewById(R.id.btn_right).setVisibility(View.GONE);
        backButton = findViewById(R.id.btn_back);
    }

    private void setupLoadingRetry() {
        loadingView.showLoading();
        loadingView.setClicklistener(new DiscussRetryListener(this));
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        clickDiscussView.setOnClickListener(this);
        // The empty row gets its own BottomButtonClickListener instead of this activity's onClick.
        emptyView.setOnClickListener(new BottomButtonClickListener(this));
        discussList.setOnScrollListener(this);
        discussList.setOnItemClickListener(this);
    }

    private void openHotComments(String postId) {
        Intent intent = new Intent(this, LifeHotCommentsActivity.class);
        intent.putExtra("tid", postId);
        startActivity(intent);
    }

    @Override
    protected void onExit() {
        super.onExit();
        // Cancels pending requests filed under TAG, the tag that every NightTalkManager call here
        // passes.
        NetRequest.cancelRequest(TAG, this);
        try {
            if (webView != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.stopLoading();
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult resultCode：" + resultCode);
        // Only a successful return from the publish screen, which openPublish starts with request
        // code 2000, counts.
        if (resultCode != RESULT_OK || requestCode != 2000) {
            return;
        }
        // The count is bumped locally, so the title goes from 5 to 6 at once. A DiscussRetryTask
        // is posted on the list 500 ms later, and a CommentPublishedEvent goes out on the default
        // EventBus.
        commentCount += 1;
        updateTitle();
        discussList.postDelayed(new DiscussRetryTask(this), 500);
        EventBus.getDefault().post(new CommentPublishedEvent(true));
    }

    private void setupContent() {
        // Under a transparent status bar on KitKat or later, the title bar grows by the status bar
        // height so its content sits below the bar.
        if (useTransparentStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams params = titleBar.getLayoutParams();
            params.height = getResources().getDimensionPixelSize(R.dimen.titlebar_height) + ViewUtils.getStatusBarHeight(this);
            titleBar.setLayoutParams(params);
        }
        setupBackground(titleBar);
        updateTitle();
        String[] hints = getResources().getStringArray(R.array.night_discuss_hint);
        // A random hint from the array is picked on each launch.
        int index = new Random().nextInt(hints.length);
        clickDiscussView.setText(hints[index]);
        // Header rows appear in the order they are added, so the HTML header sits above the
        // loading row. Both are added before setAdapter, as older ListView versions require.
        addHtmlHeader();
        if (loadingView != null) {
            discussList.addHeaderView(loadingView);
            loadingView.showLoading();
        }
        adapter = new CommentListAdapter();
        adapter.setClickListener(adapterClickListener);
        discussList.setAdapter(adapter);
        // Two requests start here. The one with page value 4 is handled as the hot block and skips
        // the loading gate. requestMore then asks for newest page 1 with page value 1 and sets
        // loading.
        fetchComments(postId, firstPageIndex, 4);
        requestMore(postId, currentPage, firstPageIndex);
    }

    private void addHtmlHeader() {
        // The WebView header exists only when the item has HTML content, which is loaded with an
        // empty base URL.
        if (!TextUtils.isEmpty(htmlContent)) {
            View head = View.inflate(this, R.layout.layout_discuss_list_head, null);
            FrameLayout content = (FrameLayout) head.findViewById(R.id.fl_content);
            webView = new WebView(this);
            webView.setMinimumHeight(ViewUtils.dip2px(this, 80.0F));
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            content.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            webView.setWebViewClient(new DiscussWebViewClient(this));
            webView.loadDataWithBaseURL("", htmlContent, "text/html", "UTF-8", null);
            discussList.addHeaderView(head);
        }
    }

    final void reload() {
        // Resets the paging state and clears loading so that requestMore's gate lets page 1
        // through. Because refreshing is set, whichever response arrives first clears the adapter,
        // and the other then adds to the fresh list.
        NetRequest.cancelRequest(TAG, this);
        refreshing = true;
        currentPage = 1;
        hasMore = true;
        loading = false;
        fetchComments(postId, 1, 4);
        requestMore(postId, 1, 1);
    }

    final void makeWebViewTransparent() {
        // Does nothing before addHtmlHeader creates the WebView or after onExit nulls it. Besides
        // the transparent color, the background drawable's alpha is zeroed.
        if (webView == null) {
            return;
        }
        webView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.trans));
        if (webView.getBackground() != null) {
            webView.getBackground().setAlpha(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                exitActivity();
                break;
            case R.id.tv_click_discuss:
                openPublish(false, null);
                break;
            // Reuses the discuss button's click, so the same login check and publish flow apply.
            case R.id.fl_empty:
                clickDiscussView.performClick();
                break;
        }
    }

    private void updateTitle() {
        String title = getString(R.string.comment);
        // A zero count shows the plain title. Otherwise a count of 12 shows the title followed by
        // (12).
        if (commentCount != 0) {
            title = String.format("%s(%s)", title, commentCount);
        }
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Scroll positions count headers and the footer too. With 10 items, 2 headers and 1
            // footer the target is 13, so first visible 8 with 5 children reaches the end and
            // requests page currentPage.
            int shouldCount = adapter != null ? adapter.getCount() + discussList.getHeaderViewsCount() + discussList.getFooterViewsCount() : 0;
            if (view.getFirstVisiblePosition() + view.getChildCount() == shouldCount) {
                requestMore(postId, currentPage, 1);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    CommentMenu.OnPopupItemClickListener popupClickListener = new CommentMenuListener(this);

    /**
     * Field initializers run during construction, before onCreate, so this listener is set when
     * setupContent hands it to the adapter.
     */
    private View.OnClickListener adapterClickListener = new CommentActionListener(this);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the parent's adapter rather than the field, because the click position counts
        // header rows and that adapter resolves it.
        Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        int type = adapter.getItemViewType(position);
        // Type 3 rows holding a CommentBean open the publish screen as a reply. Type 2 rows open
        // LifeHotCommentsActivity with the post id as tid.
        if (type == 3) {
            Object obj = adapter.getItem(position);
            if (obj instanceof CommentBean) {
                CommentBean comment = (CommentBean) obj;
                openPublish(true, comment);
            }
        } else if (type == 2) {
            openHotComments(postId);
        }
    }

    public void refreshItem(int position) {
        int first = discussList.getFirstVisiblePosition();
        int last = discussList.getLastVisiblePosition();
        int header = discussList.getHeaderViewsCount();
        // position is an adapter index and list positions include headers. With 2 headers,
        // position 4 is list row 6, which is rebound only if it lies between the first and last
        // visible rows.
        if (position + header < first || position + header > last || adapter == null) {
            return;
        }
        // With first visible 3, the child index is 2 + 4 - 3 = 3. Passing that row as convertView
        // lets the adapter rebind it in place without notifyDataSetChanged.
        View view = discussList.getChildAt(discussList.getHeaderViewsCount() + position - first);
        adapter.getView(position, view, discussList);
    }

    private void requestMore(String postId, int offset, int page) {
        // While a page is in flight or no pages remain, scroll triggers are dropped.
        if (hasMore && !loading) {
            loading = true;
            fetchComments(postId, offset, page);
        }
    }

    final void appendComments(ArrayList<CommentType> comments, int offset) {
        loading = false;
        if (comments != null && comments.size() > 0) {
            // Offset 1 puts the newest-title row before the first page. A null or empty list
            // changes nothing except clearing loading.
            if (offset == 1) {
                adapter.addItem(new CommentTitleNew());
            }
            adapter.addItems(comments);
            adapter.notifyDataSetChanged();
        }
    }

    public static void start(Context context, RadioItemBean itemBean) {
        Intent intent = new Intent(context, NightDiscussActivity.class);
        intent.putExtra("night_radio_data", itemBean);
        context.startActivity(intent);
    }

    private void fetchComments(String postId, int offset, int page) {
        // The arguments are passed to loadComments in swapped order, and the page value also goes
        // to CommentsLoadCallback. parseComments branches on 1 and 4, the two values used here.
        NightTalkManager.loadComments(postId, page, offset, TAG, new CommentsLoadCallback(this, page));
    }

    void reportComment(CommentBean comment) {
        NightTalkManager.reportComment(comment.id, 6, TAG, new ReportResultCallback(this));
    }

    void parseComments(JSONObject response, int page) throws JSONException {
        // Clearing happens before parsing, so a refresh shows only the rows from new responses.
        if (refreshing) {
            refreshing = false;
            adapter.clearItems();
            adapter.notifyDataSetChanged();
        }
        JSONArray commentsJson = response.optJSONArray("data");
        int total = response.optInt("total");
        // offset is the response's own page field, defaulting to 1, and it decides whether
        // appendComments adds the newest-title row.
        int offset = response.optInt("page", 1);
        int size = commentsJson != null ? commentsJson.length() : 0;
        ArrayList<CommentType> comments = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            JSONObject commentJson = commentsJson.getJSONObject(i);
            CommentBean comment = new CommentBean();
            comment.jsonToBean(commentJson);
            comments.add(comment);
        }
        if (page == 1) {
            // hasMore uses currentPage before it is incremented: with currentPage 1 and total 3 it
            // is true and currentPage becomes 2, while with currentPage 3 and total 3 it is false
            // and the footer hides.
            hasMore = currentPage < total;
            currentPage++;
            appendComments(comments, offset);
            bottomLoadingView.setContentVisibility(hasMore ? View.VISIBLE : View.GONE);
        } else if (page == 4) {
            // For hot comments, more exist when total exceeds the response page, for example total
            // 2 against page 1.
            addHotComments(comments, total > offset);
        }
        // After every response of either kind, both state rows are removed. The empty row returns
        // only if the hot and newest rows together are none.
        discussList.removeHeaderView(emptyView);
        discussList.removeHeaderView(loadingView);
        loaded = true;
        if (adapter.getCount() == 0) {
            discussList.addHeaderView(emptyView);
        }
    }

    private void addHotComments(ArrayList<CommentType> comments, boolean hasMore) {
        if (comments == null || comments.size() <= 0) {
            return;
        }
        // The hot title goes first, and the rows are inserted at index 0 so the hot block sits
        // above the newest rows. The more row is appended only when hasMore is true and the list,
        // title included, exceeds 3, that is, at least 3 hot comments.
        comments.add(0, new CommentTitleHot());
        if (hasMore && comments.size() > 3) {
            comments.add(new CommentMore());
        }
        adapter.addItemsAt(0, comments);
        adapter.notifyDataSetChanged();
    }

    private void openPublish(boolean reply, CommentBean comment) {
        // A logged-out user gets the login prompt instead. Request code 2000 is what
        // onActivityResult matches.
        if (AccountUtil.isLoggedIn(this)) {
            Intent i = new Intent(getApplicationContext(), LifePublishActivity.class);
            i.putExtra("flag", 3);
            i.putExtra("post_id", postId);
            i.putExtra("from", 2);
            if (reply && comment != null) {
                // A reply sends the comment id as both the reply target and the base comment,
                // along with the author's nick.
                i.putExtra("reply_to_comment_id", "" + comment.id);
                i.putExtra("reply_to_nick", comment.user_nick);
                i.putExtra("base_comment_id", "" + comment.id);
            }
            startActivityForResult(i, 2000);
        } else {
            LoginTransActivity.launch(this, getResources().getString(R.string.please_login));
        }
    }

    void togglePraise(CommentBean comment, int position) {
        // has_praised 0 means not yet praised, so this sends a praise; any other value sends an
        // unpraise. PraiseCallback gets the comment and row position.
        boolean praise = comment.has_praised == 0;
        NightTalkManager.likeComment(comment.id, praise, TAG, new PraiseCallback(this, praise, comment, position));
    }

    void removeComment(CommentBean comment) {
        if (adapter != null) {
            // The row is removed from the adapter before the delete request is sent, so the list
            // updates without waiting for the server.
            adapter.removeItem(comment);
            int count = adapter.getCount();
            adapter.notifyDataSetChanged();
        }
        NightTalkManager.deleteComment(comment.id, TAG, new DeleteThreadCallback(this));
    }

}
