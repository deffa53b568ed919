/*
 * Shows the users who praised one post, as a paged list with pull to refresh. The post id comes
 * from the "postId" intent extra and is reused for every presenter request. A true flag asks for
 * the first page and false asks for the next one. The presenter answers through showPraiseList,
 * showNoData or showLoadFailed, which update the adapter and end the refresh or load-more
 * animation. Tapping a row opens that user's homepage by user key.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.PraiseListBean;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.ecalendar.pad.module.mine.view.PraiseListView;
import cn.ralvitor.ecalendar.pad.mine.presenter.PraiseListPresenter;
import cn.ralvitor.ecalendar.pad.module.mine.component.adapter.PraiseListAdapter;
import cn.ralvitor.padcalendar.R;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class PraiseListActivity extends BaseActivity<PraiseListPresenter, PraiseListView>
		implements PraiseListView, OnRefreshListener, OnLoadMoreListener, BaseRecyclerAdapter.OnItemClickListener {
	WeRefreshRecyclerView weRefresh;
	ConstraintLayout clParent;

	PraiseListAdapter adapter;

	/**
	 * Defaults to 0 when the extra is absent. initViews sets it once, and onRefresh and onLoadMore
	 * send it unchanged.
	 */
	private int postId = 0;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_praise_list);
		// Binding has to run before initViews, because initViews reads weRefresh and clParent,
		// which the binding fills in.
		ButterKnife.bind(this);
		initViews();
    }
	
	@Override
	protected Class<PraiseListPresenter> getPresenterClass() {
		return PraiseListPresenter.class;
	}

	@Override
	protected Class<PraiseListView> getModelClass() {
		return PraiseListView.class;
	}

	@Override
    protected void onResume() {
        super.onResume();
        StatisticsUtil.onEvent("page_view", -401L,7,0,"","");
    }
	
	private void initViews() {
		applyWindowStyle(clParent);
		RecyclerView recyclerView = weRefresh.getRecyclerView();
		postId = getIntent().getIntExtra("postId",0);
		// Starts the first-page load right away. Its rows reach the adapter through showPraiseList
		// with isReset true, replacing whatever the adapter holds.
		presenter.requestPraiseListData(postId, true);
		weRefresh.setEnableRefresh(true);
		weRefresh.setEnableLoadMore(true);
		weRefresh.setOnRefreshListener(this);
		weRefresh.setOnLoadMoreListener(this);
		adapter = new PraiseListAdapter(this);
		adapter.setOnItemClickListener(this);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
	}

	/**
	 * The binding routes clicks from both button_back and rl_nav here, but only button_back has a
	 * branch, so an rl_nav click does nothing.
	 */
	public void onViewClicked(View view) {
		int i = view.getId();
		if (i == R.id.button_back) {
			finish();
		}
	}

	@Override
	public void showPraiseList(List<PraiseListBean.PraiseListData.ListBean> list, boolean isReset, boolean hasMore) {
		// Load more is switched off once the last page has arrived, and back on while more pages
		// exist.
        weRefresh.setEnableLoadMore(hasMore);
        // A reset comes from the first load or a pull to refresh: it ends the header animation and
        // swaps the whole list. A next page is appended instead, and then the footer closes. For
        // example, pages of 20, 20 and 5 rows leave 45 items, and load more turns off after the
        // third page if hasMore is false.
        if (isReset) {
			weRefresh.finishRefresh();
		    adapter.replaceItems(list);
        } else {
            adapter.addItems(list);
            weRefresh.finishLoadMore();
        }
	}

	@Override
	public void showNoData() {
		// Shows the noData text as the empty state and closes whichever of the refresh header or
		// load-more footer is open.
		weRefresh.setEmptyView(getString(R.string.noData));
		weRefresh.closeHeaderOrFooter();
	}

	@Override
	public void showLoadFailed() {
		// Passing false reports the load-more attempt as failed. Both header and footer are then
		// closed, and the current items stay as they were.
		weRefresh.finishLoadMore(false);
		weRefresh.closeHeaderOrFooter();
	}

	// pull to refresh: reload from the first page
	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		presenter.requestPraiseListData(postId, true);
	}

	// load the next page
	@Override
	public void onLoadMore(RefreshLayout refreshLayout) {
		presenter.requestPraiseListData(postId, false);
	}

	@Override
	public void onItemClick(View view, int position) {
		// position indexes the adapter's current items, so it follows whatever replaceItems and
		// addItems last left there.
		PraiseListBean.PraiseListData.ListBean listBean = adapter.getItems().get(position);
		Intent intent = new Intent(PraiseListActivity.this,PerHomepageActivity.class);
        intent.putExtra("fromPage", "wenzhang");
		intent.putExtra("userKey",listBean.getUser_key());
		startActivity(intent);
	}
}
