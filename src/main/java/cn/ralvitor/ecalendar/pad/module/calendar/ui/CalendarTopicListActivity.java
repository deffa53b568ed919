/*
 * Lists all topics with pull-to-refresh and paged loading, and opens a topic's detail page on tap.
 * Every request goes through TopicPresenter.getTopicList with a time and a load-more flag. A first
 * load or a refresh passes the current time and false; loading more passes the request time
 * delivered by the last showTopics. showTopics then replaces or appends the adapter's items and
 * closes the matching refresh or load-more indicator.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.calendar.TopicListBean;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.ecalendar.pad.common.util.StatusBarUtils;
import cn.ralvitor.ecalendar.pad.module.calendar.component.adapter.CalendarTopicAdapter;
import cn.ralvitor.ecalendar.pad.tools.life.LifeDetailsActivity;
import cn.ralvitor.ecalendar.pad.ui.calendar.callback.TopicListView;
import cn.ralvitor.ecalendar.pad.calendar.cardpresenter.TopicPresenter;
import cn.ralvitor.padcalendar.R;

import java.util.List;

public class CalendarTopicListActivity extends BaseActivity<TopicPresenter, TopicListView> implements TopicListView,
        com.scwang.smartrefresh.layout.listener.OnRefreshListener, com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, BaseRecyclerAdapter.OnItemClickListener {
    WeRefreshRecyclerView weRefresh;
    LinearLayout mLinearLayout;
    TextView toolBarTitleTxt;
    TextView toolBarMenuTxt;
    TextView toolBarRightTxt;
    CalendarTopicAdapter mTopicAdapter;
    /**
     * Request time returned with the latest page. It stays 0 until showTopics first runs, and it
     * becomes the starting point for the next load-more.
     */
    long mLastRequestTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_topic);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), true);
        setTitle(R.string.calendar_topic_all_title);
        presenter.getTopicList(System.currentTimeMillis(), false);
        mTopicAdapter = new CalendarTopicAdapter(this);
        mTopicAdapter.setOnItemClickListener(this);
        weRefresh.getRecyclerView().setAdapter(mTopicAdapter);
        weRefresh.getRecyclerView().setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        weRefresh.setOnRefreshListener(this);
        weRefresh.setOnLoadMoreListener(this);

    }


    @Override
    protected Class<TopicPresenter> getPresenterClass() {
        return TopicPresenter.class;
    }

    @Override
    protected Class<TopicListView> getModelClass() {
        return TopicListView.class;
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        presenter.getTopicList(System.currentTimeMillis(), false);
    }

    @Override
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        presenter.getTopicList(mLastRequestTime, true);
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
    }

    @Override
    public void onError() {
        weRefresh.setEmptyView(getResources().getString(R.string.noData));
    }

    @Override
    protected void onResume() {
        super.onResume();
        //「全部话题页」打开（-1）
        StatisticsUtils.recordEvent("page_view", -1L, 7, 0, "", "");
    }

    public void onViewClicked(View view) {
        // Only the back image exits. A view with any other id, such as the right toolbar text that
        // is also bound to this method, does nothing.
        int i = view.getId();
        if (i == R.id.tool_bar_back_img) {
            exitActivity();
        }
    }

    @Override
    public void showNetError() {
        super.showNetError();
        weRefresh.showLoading();
    }

    @Override
    public void showTopics(List<TopicListBean> topics, boolean hasMore, long requestTime, boolean isLoadMore) {
        // Stored before the branch so that both refresh and load-more results move the paging
        // point. Example: a refresh answered with requestTime T makes the next onLoadMore call
        // getTopicList(T, true).
        mLastRequestTime = requestTime;
        weRefresh.showContent();
        if (isLoadMore) {
            weRefresh.finishLoadMore();
            mTopicAdapter.addItems(topics);
        } else {
            weRefresh.finishRefresh();
            mTopicAdapter.replaceItems(topics);
        }
        // Once hasMore is false, loading more is ended on the list view.
        if (!hasMore) {
            weRefresh.endLoadMore();
        }
    }

    @Override
    public void showToast(String s) {
        super.showToast(s);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(this, LifeDetailsActivity.class);
        TopicListBean bean = mTopicAdapter.getItems().get(position);
        intent.putExtra("tid", String.valueOf(bean.getPost_id()));
        intent.putExtra("md", bean.getMold());
        startActivity(intent);
        //「全部话题页」帖子点击（传帖子ID）
        StatisticsUtils.recordEvent("click", bean.getPost_id(), 7, 0, "", "");

    }
}
