/*
 * Shows the user's own albums in a two-column staggered grid with pull-to-refresh and load-more,
 * and opens an album's detail screen when a cell is tapped. requestAlbumList(true) runs on start,
 * refresh, error retry and most album-change events, while requestAlbumList(false) runs on
 * load-more. The presenter answers through the view methods here, which replace or add adapter
 * rows and switch between the list and the empty layout. The activity is registered on the
 * EventBus only between onCreate and onDestroy. Album-change events received in that span are
 * either patched into the current rows by the presenter or trigger a full reload.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bus.event.AlbumChangeEvent;
import cn.ralvitor.ecalendar.pad.bean.net.album.MineTimeAlbumBean;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.common.component.widget.decoration.StaggeredGridDecoration;
import cn.ralvitor.ecalendar.pad.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.album.presenter.AlbumListPresenter;
import cn.ralvitor.ecalendar.pad.tools.album3.MineTimeAlbumView;
import cn.ralvitor.ecalendar.pad.tools.album.component.adapter.MineAlbumAdapter;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.padcalendar.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineAlbumActivity extends BaseActivity<AlbumListPresenter, MineTimeAlbumView> implements MineTimeAlbumView, BaseQuickAdapter.OnItemClickListener,
        OnRefreshListener, OnLoadMoreListener, WeRefreshRecyclerView.OnErrorRefreshListener {

    WeRefreshRecyclerView mRefreshRecyclerView;
    TextView mAlbumNewTxt;
    RelativeLayout mMineAlbumEmptyLayout;
    LinearLayout mMineParentLayout;

    private MineAlbumAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;

    private void initViews() {
        applyWindowStyle(mMineParentLayout);
        ViewUtils.setRoundBackground(mAlbumNewTxt, getResources().getDimensionPixelSize(R.dimen.common_len_36px),
                ContextCompat.getColor(this, R.color.color_f4f4f4), ContextCompat.getColor(this, R.color.color_a0a0a0));
        // A new album is made on the add screen's album page.
        mAlbumNewTxt.setOnClickListener(v -> startActivity(new Intent(this, UGCDataAddActivity.class).putExtra("selectType", 7)));
        mRefreshRecyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Sets two vertical columns. GAP_HANDLING_NONE stops the manager from moving items between
        // columns to close gaps, so cells keep their column while scrolling.
        this.layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        this.mRefreshRecyclerView.getRecyclerView().setLayoutManager(layoutManager);
        this.mRefreshRecyclerView.getRecyclerView().addItemDecoration(new StaggeredGridDecoration(getResources().getDimensionPixelSize(R.dimen.common_len_20px)));
        this.adapter = new MineAlbumAdapter(new ArrayList<>());
        adapter.setOnItemClickListener(this);
        this.mRefreshRecyclerView.getRecyclerView().setAdapter(adapter);
        this.mRefreshRecyclerView.setEnableRefresh(true);
        this.mRefreshRecyclerView.setEnableLoadMore(true);
        this.mRefreshRecyclerView.setEnableAutoLoadMore(true);
        this.mRefreshRecyclerView.setOnRefreshListener(this);
        this.mRefreshRecyclerView.setOnLoadMoreListener(this);
        this.mRefreshRecyclerView.setErrorRefreshListener(this);
        // Loads the first page once the adapter and all listeners are in place.
        presenter.requestAlbumList(true);
    }

    @Override
    protected Class<AlbumListPresenter> getPresenterClass() {
        return AlbumListPresenter.class;
    }

    @Override
    protected Class<MineTimeAlbumView> getModelClass() {
        return MineTimeAlbumView.class;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.requestAlbumList(true);
    }

    @Override
    public void showAlbumsByTime(List<MineTimeAlbumBean> albumsBeans) {
        // Adds the given albums after the rows already shown, which is how a load-more page lands.
        this.adapter.addData(albumsBeans);
    }

    @Override
    public void showAlbumCount(int count) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appendAlbumsByTime(List<MineTimeAlbumBean> albumsBeans) {
        // Replaces every row with the given list and brings the content back while hiding the
        // empty layout.
        mRefreshRecyclerView.showContent();
        mMineAlbumEmptyLayout.setVisibility(View.GONE);
        this.adapter.setNewData(albumsBeans);
    }

    @Override
    public void showRefreshing() {
        // Hides the whole list and shows the empty layout. selectTab also uses this when the last
        // album is removed.
        mRefreshRecyclerView.setVisibility(View.GONE);
        mMineAlbumEmptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadMoreEnd() {
        // Keeps the list shown, its footer saying there is no more, and hides the empty layout.
        mRefreshRecyclerView.setVisibility(View.VISIBLE);
        mRefreshRecyclerView.endLoadMore();
        mMineAlbumEmptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void showPullRefreshDone() {
        mRefreshRecyclerView.finishRefresh();
    }

    @Override
    public void showNetworkError() {
        // Only stops the load-more footer, leaving the shown rows and refresh state as they were.
        mRefreshRecyclerView.finishLoadMore();
    }

    public void onBackClick() {
        closeScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_album);
        ButterKnife.bind(this);
        // This registration pairs with the unregister in onDestroy. The MAIN thread mode on the
        // subscriber lets it touch the adapter directly.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumChangeEvent event) {
        // Types 0, 2, 3 and 4 let the presenter update the shown rows in place, and any other type
        // reloads from the first page.
        if (4 == event.type || 3 == event.type || event.type == 0 || 2 == event.type) {
            presenter.handleAlbumChanged(event, adapter.getData());
        } else {
            presenter.requestAlbumList(true);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The album id goes to the detail screen as a string, together with the album's state.
        int albumId = adapter.getData().get(position).getId();
        int state = adapter.getData().get(position).getState();
        NewAlbumDetailActivity.startFromId(this, String.valueOf(albumId), state);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtil.report("page_view", -201L, 2, 1, "", "");
    }

    @Override
    public void showEmptyState() {
        mRefreshRecyclerView.showEmpty();
    }

    @Override
    public void onErrorRefresh() {
        presenter.requestAlbumList(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.requestAlbumList(false);
    }

    @Override
    public void selectTab(int tabIndex) {
        // Removes the row at the given index. For example, removing index 0 from a one-row list
        // leaves size 0, so the list is swapped for the empty layout.
        this.adapter.remove(tabIndex);
        if (this.adapter.getData().size() == 0) {
            showRefreshing();
        }
    }
}
