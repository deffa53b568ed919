package cn.ralvitor.ecalendar.pad.tools.find.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bus.event.AlbumChangeEvent;
import cn.ralvitor.ecalendar.pad.bus.event.CalendarEvent;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bean.net.search.SearchBaseBean;
import cn.ralvitor.ecalendar.pad.bean.net.search.SearchHotBean;
import cn.ralvitor.ecalendar.pad.bean.net.search.SearchLocalBean;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.common.component.widget.CustomFlexBox;
import cn.ralvitor.ecalendar.pad.common.util2.ScreenUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.util.StatusBarUtils;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.sync.params.ValueHolderG;
import cn.ralvitor.ecalendar.pad.tools.album.ui.NewAlbumDetailActivity;
import cn.ralvitor.ecalendar.pad.tools.find.component.adapter.SearchKeywordAdapter;
import cn.ralvitor.ecalendar.pad.tools.find.component.adapter.SearchResultAdapter;
import cn.ralvitor.ecalendar.pad.tools.find.component.adapter.SearchUgcAdapter;
import cn.ralvitor.ecalendar.pad.tools.find.item.FindItem;
import cn.ralvitor.ecalendar.pad.tools.find.presenter.SearchPresenter;
import cn.ralvitor.ecalendar.pad.tools.find.view.FindSearchView;
import cn.ralvitor.padcalendar.R;

import com.chad.library.adapter.base.BaseQuickAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity<SearchPresenter, FindSearchView> implements FindSearchView,
        TextView.OnEditorActionListener, SearchKeywordAdapter.OnKeywordClickListener, View.OnClickListener, BaseQuickAdapter.OnItemClickListener, BaseRecyclerAdapter.OnItemClickListener {

    /**
     * These view fields are set by SearchActivity_ViewBinding during ButterKnife.bind and set back
     * to null by its unbind.
     */
    RelativeLayout mToolBarLayout;
    EditText mSearchInputEdit;
    RecyclerView mSearchUgcRecentView;
    RecyclerView mSearchResultRecyclerView;
    TextView mSearchHotTitleTxt;
    CustomFlexBox mSearchHotBoxView;
    TextView mSearchRecentTitleTxt;
    ImageView mSearchRecentDeleteImg;
    CustomFlexBox mSearchRecentBoxView;
    /**
     * Hot and recent keywords both use SearchKeywordAdapter. onKeywordClick uses the bean type to
     * tell them apart.
     */
    private SearchKeywordAdapter hotAdapter;
    private SearchKeywordAdapter recentAdapter;
    private SearchUgcAdapter ugcAdapter;
    private SearchResultAdapter resultAdapter;

    /**
     * Footer link: its text holds the title and its hint holds the URL that onClick opens.
     */
    private TextView netResultTxt;

    @Override
    protected Class<SearchPresenter> getPresenterClass() {
        return SearchPresenter.class;
    }

    @Override
    protected Class<FindSearchView> getModelClass() {
        return FindSearchView.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Must run before initViews, which dereferences the injected view fields.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {
        // The status bar is made transparent here, so on KitKat and later the toolbar is padded
        // down by the status bar height to stay below it.
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mToolBarLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }

        // The collected-tools list gets a non-scrolling layout manager.
        mSearchUgcRecentView.setLayoutManager(new NoScrollLayoutManager(this, this));
        mSearchUgcRecentView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ugcAdapter = new SearchUgcAdapter(this);
        ugcAdapter.setOnItemClickListener(this);
        mSearchUgcRecentView.setAdapter(ugcAdapter);

        mSearchResultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSearchResultRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        resultAdapter = new SearchResultAdapter();
        resultAdapter.setOnItemClickListener(this);
        mSearchResultRecyclerView.setAdapter(resultAdapter);

        // Inflated with no parent and attached as the result list's footer. It stays hidden until
        // showTitleAndContent has both a title and a URL.
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_search_result_net, null);
        netResultTxt = (TextView) headerView.findViewById(R.id.search_net_result_txt);
        netResultTxt.setOnClickListener(this);
        netResultTxt.setVisibility(View.GONE);
        resultAdapter.addFooterView(headerView);

        mSearchInputEdit.setOnEditorActionListener(this);
        hotAdapter = new SearchKeywordAdapter(this);
        recentAdapter = new SearchKeywordAdapter(this);
        hotAdapter.setListener(this);
        recentAdapter.setListener(this);
        // The presenter starts with the current login state. Its callbacks then fill the hot,
        // recent and tool sections.
        presenter.initSearch(AccountUtil.isLoggedIn(this));
        // Shows the soft keyboard on the input 500 ms after setup instead of right away.
        postRunnable(() -> showSoftInputFromWindow(mSearchInputEdit), 500L);
    }

    @Override
    public void clearSearch() {
        mSearchHotTitleTxt.setVisibility(View.GONE);
        mSearchHotBoxView.setVisibility(View.GONE);
    }

    @Override
    public void showItemById(long id) {
        ViewUtils.hideSoftInput(mSearchInputEdit);
        NewAlbumDetailActivity.startFromId(this, String.valueOf(id), -1);
    }

    @Override
    public void showKeyword(String content) {
        ViewUtils.hideSoftInput(mSearchInputEdit);
        Intent intent = new Intent(SearchActivity.this, WebViewActivity.class);
        intent.putExtra("webUrl", content);
        intent.putExtra("canCollect", false);
        intent.putExtra("isNeedHideShareBtn", true);
        startActivity(intent);
    }

    @Override
    public void showLocalSearch(List<SearchLocalBean> localBeans) {
        mSearchRecentTitleTxt.setVisibility(View.VISIBLE);
        mSearchRecentDeleteImg.setVisibility(View.VISIBLE);
        mSearchRecentBoxView.setVisibility(View.VISIBLE);
        recentAdapter.setLocalKeywords(localBeans);
        mSearchRecentBoxView.setAdapter(recentAdapter);
        StatisticsUtil.logEvent("view", -6L, 52, 0, "", "");
    }

    @Override
    public void showMessage(final String url) {
        postRunnable(() -> presenter.saveLocalSearch(url), 500L);
    }

    @Override
    public void showCollectTools(List<FindItem> findItemList) {
        if (findItemList == null || findItemList.isEmpty()) {
            mSearchUgcRecentView.setVisibility(View.GONE);
        } else {
            mSearchUgcRecentView.setVisibility(View.VISIBLE);
            ugcAdapter.replaceItems(findItemList);
            StatisticsUtil.logEvent("view", -4L, 52, 0, "", "");
        }
    }

    /**
     * With no keyword results, a non-blank content URL opens straight in the web view. Otherwise the title
     * becomes the footer text and the URL its hint, which onClick reads back.
     */
    @Override
    public void showTitleAndContent(String title, String content) {
        if (resultAdapter.getData().isEmpty()) {
            if (!StringUtils.isBlank(content)) {
                showKeyword(content);
            }
            return;
        }
        // If either part is blank, the footer is hidden, so a title left from an earlier search
        // does not stay on screen.
        if (StringUtils.isBlank(title) || StringUtils.isBlank(content)) {
            netResultTxt.setVisibility(View.GONE);
            return;
        }

        netResultTxt.setVisibility(View.VISIBLE);
        netResultTxt.setText(title);
        netResultTxt.setHint(content);
    }

    @Override
    public void showCalendarData(EcalendarTableDataBean dataBean) {
        ViewUtils.hideSoftInput(mSearchInputEdit);
        new CalendarEntryActions(this).viewEntry(dataBean);
    }

    @Override
    public void showHotSearch(List<SearchHotBean> hotBeans) {
        mSearchHotTitleTxt.setVisibility(View.VISIBLE);
        mSearchHotBoxView.setVisibility(View.VISIBLE);
        hotAdapter.setHotKeywords(hotBeans);
        mSearchHotBoxView.setAdapter(hotAdapter);
        StatisticsUtil.logEvent("view", -5L, 52, 0, "", "");
    }

    @Override
    public void showHistoryTools(List<FindItem> findItemList) {
        if (findItemList == null || findItemList.isEmpty()) {
            return;
        }
        mSearchResultRecyclerView.setVisibility(View.VISIBLE);
        resultAdapter.setNewData(findItemList);
    }

    @Override
    public void showLoading() {
        showToast(R.string.search_empty_title);
    }

    @Override
    public void hideLoading() {
        mSearchRecentTitleTxt.setVisibility(View.GONE);
        mSearchRecentDeleteImg.setVisibility(View.GONE);
        mSearchRecentBoxView.setVisibility(View.GONE);
    }

    /**
     * Runs on every text change through SearchInputWatcher. It resets only when the trimmed text
     * is blank: for example, "  " trims to "", so the footer is hidden, results are emptied and
     * the list is hidden.
     */
    public void onSearchInputTextChanged() {
        if (StringUtils.isBlank(mSearchInputEdit.getText().toString().trim())) {
            netResultTxt.setVisibility(View.GONE);
            resultAdapter.setNewData(new ArrayList<>());
            mSearchResultRecyclerView.setVisibility(View.GONE);
        }
    }

    public void onBackClick() {
        exitActivity();
    }

    /**
     * Same three steps as the keyboard search action. The keyword is set on the adapter before the
     * presenter is asked to search, and -3 is the search-click statistics id.
     */
    public void onSearchClick() {
        resultAdapter.setKeyword(mSearchInputEdit.getText().toString().trim());
        presenter.handleKeywordSearch(mSearchInputEdit.getText().toString().trim());
        StatisticsUtil.logEvent("click", -3L, 52, 0, "", "");
    }

    public void onDeleteRecentSearch() {
        // Choosing yes asks the presenter to delete the local searches; choosing no just dismisses
        // the dialog.
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(R.string.notice);
        dialog.centerMessage();
        dialog.setMessageText(getResources().getString(R.string.search_clear_title));
        dialog.setPositiveButton(getString(R.string.btn_yes), view -> presenter.handleDeleteLocalSearch());
        dialog.setNegativeButton(getResources().getString(R.string.btn_no), view -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            resultAdapter.setKeyword(mSearchInputEdit.getText().toString().trim());
            presenter.handleKeywordSearch(mSearchInputEdit.getText().toString().trim());
            StatisticsUtil.logEvent("click", -3L, 52, 0, "", "");
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == netResultTxt && !StringUtils.isBlank(netResultTxt.getHint().toString().trim())) {
            showKeyword(netResultTxt.getHint().toString().trim());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        presenter.handleSearchUgcClick(resultAdapter.getData().get(position));
    }

    @Override
    public void onItemClick(View view, int position) {
        presenter.handleSearchUgcClick(ugcAdapter.getItems().get(position));
        StatisticsUtil.logEvent("click", -4L, 52, 0, "", "");
    }

    @Override
    public void onKeywordClick(SearchBaseBean bean) {
        // type 1 is a recent keyword; any other type is a hot keyword
        if (1 == bean.getType()) {
            if (!StringUtils.isBlank(bean.getKeyword())) {
                mSearchInputEdit.setText(bean.getKeyword());
                // Puts the cursor after the keyword, for example at 4 for a four-character
                // keyword.
                mSearchInputEdit.setSelection(bean.getKeyword().length());
                resultAdapter.setKeyword(bean.getKeyword());
                presenter.handleKeywordSearch(bean.getKeyword());
                StatisticsUtil.logEvent("click", -6L, 52, 0, "", "");
            }
        } else {
            // Any bean whose type is not 1 must be a SearchHotBean, otherwise this cast throws
            // ClassCastException.
            SearchHotBean searchHotBean = (SearchHotBean) bean;
            presenter.requestHotSearchResult(searchHotBean.getKeyword(), searchHotBean.getId());
            // The hot list is requested again 2000 ms after the hot result request.
            postRunnable(() -> presenter.requestHotList(), 2000L);
            StatisticsUtil.logEvent("click", -5L, 52, 0, "", "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ValueHolderG valueHolderG) {
        if (valueHolderG.value == 0) {
            presenter.setLogin(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent event) {
        runOnUiThread(() -> {
            if (event != null && event.action == 0) {
                presenter.handleLocalUgcDataList(AccountUtil.isLoggedIn(SearchActivity.this));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumChangeEvent event) {
        runOnUiThread(() -> {
            if (event != null && (event.type == 0 || event.type == 3)) {
                presenter.handleLocalUgcDataList(AccountUtil.isLoggedIn(SearchActivity.this));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page view with id -2 every time the screen resumes, not just on first creation.
        StatisticsUtil.logEvent("page_view", -2L, 52, 0, "", "");
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the bus before the activity is torn down, matching the register call in
        // onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
