/*
 * Runs a knowledge-article search screen with a keyword input, hot keyword tags, a saved search
 * history and a pull-to-refresh result list. onCreate wires views and then loads the hot keywords,
 * the history and the hint keywords. A search from the button, a history row, a tag or the
 * keyboard goes through doSearch, which records the keyword and swaps the keyword panel for the
 * result list. Page 1 is then requested through requestArticles. The history is kept both in
 * historyList and in preferences as a JSON string array, and every history refresh reloads the
 * list from preferences, so each change must be saved first.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.pad.bean.gson.know.ArticleBean;
import cn.ralvitor.ecalendar.pad.bean.gson.know.KeywordsDataBean;
import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowSearchHintKeywordsBean;
import cn.ralvitor.ecalendar.pad.bean.gson.know.KnowSearchKeywordsBean;
import cn.ralvitor.ecalendar.pad.bus.event.HistoryChangedEvent;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.customviews.ETListView;
import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.pad.know.adapter.ArticleSearchAdapter;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.know.net.SearchKeywordsNetUnit;
import cn.ralvitor.ecalendar.pad.know.net.SearchNetUnit;
import cn.ralvitor.ecalendar.pad.search.ui.tabflowlayout.TabFlowLayout;
import cn.ralvitor.ecalendar.pad.search.ui.tabflowlayout.TagAdapter;
import cn.ralvitor.ecalendar.pad.tools.astro.ObservableScrollView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.padcalendar.R;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class KnowSearchActivity extends EFragmentActivity implements View.OnClickListener, MessageHandlerCallback {
    private ImageView backButton;
    EditText searchInput;
    private TabFlowLayout tagFlowLayout;
    private ViewGroup hotLayout;
    LoadingView loadingView;
    View clearView;
    private View searchView;
    private View historyClearView;
    LinearLayout historyContainer;
    LinearLayout historyView;
    TagAdapter<KeywordsDataBean> hotAdapter;
    ArrayList<KnowSearchHintKeywordsBean.HintDataBean> hintKeywords;
    private SearchKeywordsNetUnit keywordLoader;
    ObservableScrollView scrollView;
    PullToRefreshRelativeLayout refreshLayout;
    ETListView resultList;
    LoadingViewBottom footerLoading;
    ArticleSearchAdapter resultAdapter;
    Activity activity;
    /**
     * At most ten keywords, newest first; addHistory enforces the cap and the order.
     */
    private List<String> historyList = new LinkedList<>();
    boolean isLoadingMore = false;
    int lastVisibleIndex = 0;
    /**
     * The adapter is handed this same list through setArticles, so refreshResults shows whatever
     * it holds at that moment.
     */
    ArrayList<ArticleBean> articles = new ArrayList<>();
    WeakHandler contextHelper = new WeakHandler(this);
    int listOffset;
    private TextWatcher textWatcher = new SearchTextWatcher(this);
    boolean hasSearched = false;
    private SearchNetUnit articleLoader;
    String searchKeyword = "";
    String searchType = "";
    /**
     * bindActivity must run before initViews, because the footer loading view is built from the
     * activity field. initViews must run before initData, which fills the history views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_know_search);
        bindActivity();
        initViews();
        initData();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard when the screen leaves the foreground; the null check covers a
        // pause before the input was bound.
        if (searchInput != null) {
            ViewUtils.hideSoftInput(searchInput);
        }
    }

    private void clearHistory() {
        historyList.clear();
        // An empty string is the cleared state; loadHistory skips parsing when the stored value is
        // empty.
        CalendarPreferences.getInstance(this).setKnowSearchHistory("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtils.logEvent("page_view", -5L, 27, 0, "", "");
    }

    /**
     * Creates the loader and its callback only once, then requests hot keywords on every call; the
     * result reaches showHotKeywords through the callback.
     */
    private void initKeywordLoader() {
        if (keywordLoader == null) {
            keywordLoader = new SearchKeywordsNetUnit();
            keywordLoader.setListener(new KeywordsCallback(this));
        }
        keywordLoader.loadSearchKeywords(activity);
    }

    private void initData() {
        // Must come first: loadSearchHints below is called on keywordLoader, which stays null
        // until initKeywordLoader has run.
        initKeywordLoader();

        refreshHistoryView();
        keywordLoader.loadSearchHints(getApplicationContext(), true, new HintKeywordsCallback(this));
    }

    private void bindActivity() {
        activity = this;
    }

    private void initViews() {
        applyWindowStyle((ViewGroup) findViewById(R.id.parent_toolbar_search));
        clearView = findViewById(R.id.view_clear);
        historyView = (LinearLayout) findViewById(R.id.search_history_view);
        historyContainer = (LinearLayout) findViewById(R.id.search_history_container);
        historyClearView = findViewById(R.id.history_clear_view);
        searchView = findViewById(R.id.view_search);
        backButton = (ImageView) findViewById(R.id.img_tool_back);
        searchInput = (EditText) findViewById(R.id.edt_tool_search);
        tagFlowLayout = (TabFlowLayout) findViewById(R.id.tabFlowLayout);
        hotLayout = (ViewGroup) findViewById(R.id.ll_hot);
        clearView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        historyClearView.setOnClickListener(this);
        // The keyboard opens as soon as the screen is built, so the user can type at once.
        ViewUtils.showSoftInput(this.searchInput);
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setClicklistener(new LoadingRetryListener(this));
        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        scrollView.setScrollViewListener(new SearchEdgeScrollListener(this));
        refreshLayout = (PullToRefreshRelativeLayout) findViewById(R.id.rl_pull_refresh);
        refreshLayout.setOnRefreshListener(new PullRefreshListener(this));
        resultList = (ETListView) findViewById(R.id.listView);
        // The footer starts hidden and stays attached to the list for later paging.
        footerLoading = new LoadingViewBottom(activity);
        footerLoading.setContentVisibility(View.GONE);
        resultList.addFooterView(footerLoading);
        resultList.setOnScrollListener(new SearchListScrollListener(this));
        // Software rendering applies only to API levels 11 through 17.
        if (android.os.Build.VERSION.SDK_INT >= 11 && android.os.Build.VERSION.SDK_INT < 18) {
            resultList.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // A one-pixel header takes list position 0, above the first article.
        TextView tView = new TextView(activity);
        tView.setHeight(1);
        resultList.addHeaderView(tView);
        refreshLayout.setListView(resultList);
        StatisticsUtils.logEvent("view", -501L, 27, 0, "", "");
    }

    private void loadHistory() {
        // Clearing first means a missing value, a null parse result or a parse failure all leave
        // the history empty instead of stale.
        historyList.clear();
        String historyJson = CalendarPreferences.getInstance(this).getKnowSearchHistory();
        if (!TextUtils.isEmpty(historyJson)) {
            try {
                List<String> keywordBeans = new Gson().fromJson(historyJson, new StringListTypeToken(this).getType());
                if (keywordBeans != null) {
                    historyList.addAll(keywordBeans);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void scrollToTop() {
        // Both branches move to position 0, the one-pixel header, so the list shows from its
        // start; API 21 and above use setSelectionFromTop with a zero offset.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            resultList.setSelectionFromTop(0, 0);
        } else {
            resultList.setSelection(0);
        }
    }

    /**
     * Puts the first hint keyword into the input and selects all of it, so typing replaces it.
     * With no hints, or a hint with an empty name, the input is left unchanged.
     */
    final void fillHintKeyword() {
        String keyword = "";

        if (hintKeywords != null && hintKeywords.size() > 0) {
            keyword = hintKeywords.get(0).name;
        }
        if (!TextUtils.isEmpty(keyword)) {
            searchInput.setText(keyword);
            searchInput.setSelection(0, keyword.length());
        }
    }

    /**
     * Rebuilds the history rows from the saved copy, not from unsaved changes to historyList. With
     * an empty history the container is hidden and the method returns before removing the old
     * rows.
     */
    final void refreshHistoryView() {
        loadHistory();
        boolean show = historyList.size() > 0;
        historyContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            return;
        }
        historyView.removeAllViews();

        for (int i = 0; i < historyList.size(); i++) {
            View v = getLayoutInflater().inflate(R.layout.item_search, historyView, false);
            TextView tvContent = (TextView) v.findViewById(R.id.tv_content);
            View delete = v.findViewById(R.id.history_delete_view);
            String keyword = historyList.get(i);
            tvContent.setText(keyword);
            // The keyword is stored as the row's tag so the click and delete listeners can read it
            // from the view.
            v.setTag(keyword);
            v.setOnClickListener(new TagClickListener(this, v));
            delete.setOnClickListener(new SearchTagRemoveListener(this, v));
            historyView.addView(v);
        }
    }

    final void refreshResults() {
        // The first call creates the adapter and attaches it. Later calls pass the list again and
        // notify, so the list keeps its adapter.
        if (resultAdapter == null) {
            resultAdapter = new ArticleSearchAdapter(activity);
            resultAdapter.setArticles(articles);
            resultList.setAdapter(resultAdapter);
        } else {
            resultAdapter.setArticles(articles);
            resultAdapter.notifyDataSetChanged();
        }
    }

    final void submitSearch() {
        String keyword = searchInput.getText().toString().trim();

        // Uses the last search type, which is empty until a query has set one. An empty keyword
        // only shows the toast inside doSearch.
        doSearch(keyword, searchType);
        if (hintKeywords != null && hintKeywords.size() > 0) {
            // When the user searched the hint shown first, that hint is used up: it is removed,
            // the remaining hints are saved and HistoryChangedEvent is posted.
            if (keyword.equals(hintKeywords.get(0).name)) {
                hintKeywords.remove(0);
                CalendarPreferences.getInstance(this).setKnowSearchHintWords(hintKeywords);
                EventBus.getDefault().post(new HistoryChangedEvent());
            }
        }
    }

    private void saveHistory() {
        String json = new Gson().toJson(historyList);
        CalendarPreferences.getInstance(this).setKnowSearchHistory(json);
    }


    @Override
    public void handlerMessage(Message msg) {

    }

    public void reportExposure() {
        try {
            // The top offset is the status bar height plus 46 dp in pixels. Any failure in
            // measuring or reporting is caught and only logged.
            int marginTop = ViewUtils.getStatusBarHeight(activity) + ViewUtils.dip2px(activity, 46.0F);
            int height = AppConfig.screenHeight;
            ETADExposureUtil.reportExposure(tagFlowLayout, marginTop, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportResultListExposure() {
        try {
            int marginTop = ViewUtils.getStatusBarHeight(activity) + ViewUtils.dip2px(activity, 46.0F);
            int height = AppConfig.screenHeight;
            ETADExposureUtil.reportExposure(resultList, marginTop, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            exitActivity();
        } else if (v == searchView) {
            submitSearch();
            StatisticsUtils.logEvent("click", -501L, 27, 0, "", "");
        } else if (v == clearView) {
            searchInput.setText("");
            ViewUtils.showSoftInput(searchInput);
        } else if (v == historyClearView) {
            // clearHistory empties only the data, so the rows are hidden and removed here as well.
            clearHistory();
            historyContainer.setVisibility(View.GONE);
            historyView.removeAllViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A duplicate is moved to the front rather than added twice. With ten saved keywords and a new
     * one, the list briefly holds eleven and the oldest, last entry is dropped. The result is
     * saved at once.
     */
    final void addHistory(String keyword) {
        historyList.remove(keyword);
        historyList.add(0, keyword);
        if (historyList.size() > 10) {
            historyList.remove(historyList.size() - 1);
        }
        saveHistory();
    }

    /**
     * Removes the first matching entry and saves the list; the caller must refresh the history
     * view itself.
     */
    final void removeHistory(String keyword) {
        historyList.remove(keyword);
        saveHistory();
    }

    // Lets the keyword callback deliver hot keywords to this activity
    static void updateHotKeywords(KnowSearchActivity activity, KnowSearchKeywordsBean bean) {
        activity.showHotKeywords(bean);
    }

    final void doSearch(String keyword, String type) {
        // Blank input stops here with a short toast, before the history or the screen changes.
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(activity, "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // Writes the keyword back into the input with the cursor at its end, since history rows
        // and tags pass a keyword the user did not type.
        searchInput.setText(keyword);
        searchInput.setSelection(keyword.length());
        addHistory(keyword);
        // Reloads the history from preferences; addHistory has just saved it, so the new keyword
        // shows first.
        refreshHistoryView();
        // Hides the hot keyword and history panel and shows the pull-to-refresh result list,
        // scrolled to its top.
        scrollView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        scrollToTop();
        // A new search always starts at page 1 and does not load more.
        requestArticles(keyword, type, 1, false);
    }

    /**
     * The isLoadingMore parameter shadows the field of the same name; this method never changes
     * that field.
     */
    final void requestArticles(String keyword, String type, int pageIndex, boolean isLoadingMore) {
        // Closes the keyboard before each request, including page loads after the first.
        ViewUtils.hideSoftInput(searchInput);
        if (articleLoader == null) {
            articleLoader = new SearchNetUnit();
            articleLoader.setListener(new KnowSearchResultListener(this));
        }
        // The keyword and type of the latest request are kept; submitSearch reuses searchType for
        // the next query.
        this.searchKeyword = keyword;
        this.searchType = type;
        // Asks for 20 articles per page; results arrive through KnowSearchResultListener.
        articleLoader.search(activity, keyword, type, pageIndex, 20, isLoadingMore);
    }


    void showHotKeywords(KnowSearchKeywordsBean response) {
        // Old tags are removed first, so a null, missing or empty response leaves no tags and
        // hides the hot keyword section.
        tagFlowLayout.removeAllViews();
        if (response == null || response.data == null || response.data.size() <= 0) {
            hotLayout.setVisibility(View.GONE);
            return;

        } else {
            hotLayout.setVisibility(View.VISIBLE);
        }
        // A new adapter and select listener are set on each call rather than reusing hotAdapter.
        hotAdapter = new KeywordsTagAdapter(this, response.data);
        tagFlowLayout.setAdapter(hotAdapter);
        tagFlowLayout.setOnSelectListener(new KeywordsItemClickListener(this));
    }
}
