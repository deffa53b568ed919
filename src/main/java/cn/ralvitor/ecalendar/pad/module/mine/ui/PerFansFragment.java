/*
 * Shows one user's follow list or fan list as a paged, pull-to-refresh list and serves as the
 * AttentionView for AttentionPresenter. setListType chooses the list. That value goes with the
 * host activity's "userKey" extra to the presenter on lazy load and with every requestList call.
 * Follow-button taps go to the presenter together with the login state. onAttentionChanged and
 * refreshItem update the screen and the event bus for follow changes. Beyond that it works like
 * PerCommentFragment: a cached root view, one adapter, and attached-state guards on the callbacks.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.mine.AttentionBean;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseFragment;
import cn.ralvitor.ecalendar.pad.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.ecalendar.pad.bus.event.AttentionChangedEvent;
import cn.ralvitor.ecalendar.pad.mine.presenter.AttentionPresenter;
import cn.ralvitor.ecalendar.pad.module.mine.view.AttentionView;
import cn.ralvitor.ecalendar.pad.module.mine.component.adapter.HomepageFansAdapter;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.padcalendar.R;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * @Description 关注 粉丝的Fragment
 */

public class PerFansFragment extends BaseFragment<AttentionPresenter, AttentionView> implements AttentionView,
        com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, WeRefreshRecyclerView.OnErrorRefreshListener, BaseRecyclerAdapter
        .OnItemClickListener,
        HomepageFansAdapter.FanActionListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {
    /**
     * Package-private so PerFansFragment_ViewBinding can assign it in ButterKnife.bind; it stays
     * null until onCreateView binds it.
     */
    WeRefreshRecyclerView mRefreshRecyclerView;
    private HomepageFansAdapter adapter;
    private View rootView;
    /**
     * A value of 1 gives the follow-list empty title, and any other value gives the fans title.
     * That includes the default 0 when setListType is never called. It is also passed to every
     * presenter call.
     */
    private int listType;

    public PerFansFragment() {
    }

    private void initRefreshRecyclerView() {
        mRefreshRecyclerView.setEnableRefresh(true);
        mRefreshRecyclerView.setOnLoadMoreListener(this);
        mRefreshRecyclerView.setEnableLoadMore(true);
        mRefreshRecyclerView.setEnableAutoLoadMore(true);
        mRefreshRecyclerView.setOnRefreshListener(this);
        mRefreshRecyclerView.setErrorRefreshListener(this);
        mRefreshRecyclerView.setHeaderEnabled(false);
        mRefreshRecyclerView.setFooterEnabled(false);
        mRefreshRecyclerView.setEmptyTopMargin(getResources().getDimensionPixelSize(R.dimen.common_len_200px));
        mRefreshRecyclerView.setEmptyErrorImg(R.drawable.img_moren);
        mRefreshRecyclerView.setEmptyErrorTxtColor(ContextCompat.getColor(getActivity(), R.color.color_BABABA));
        mRefreshRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        mRefreshRecyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new HomepageFansAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        adapter.setFanActionListener(this);
        mRefreshRecyclerView.getRecyclerView().setAdapter(adapter);
    }

    @Override
    protected Class<AttentionPresenter> getPresenterClass() {
        return AttentionPresenter.class;
    }

    @Override
    protected Class<AttentionView> getModelClass() {
        return AttentionView.class;
    }

    @Override
    public void onLazyLoad() {
        if (isAdded() && getActivity() != null) {
            Intent intent = getActivity().getIntent();
            // listType must already be set when this runs, because it is sent along with the user
            // key here.
            presenter.setUserKey(intent.getStringExtra("userKey"), listType);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (isAdded() && getActivity() != null) {
            // Same flag pattern as PerCommentFragment: refresh true, false; load-more false,
            // false; error retry true, true. listType always goes first.
            presenter.requestList(listType, true, false);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (isAdded() && getActivity() != null) {
            presenter.requestList(listType, false, false);
        }
    }

    @Override
    public void onAttentionChanged(boolean isAttention) {
        // Posted before the attached check, so subscribers learn of the change even after this
        // fragment has left its activity. Only the toast and the statistics need the activity.
        de.greenrobot.event.EventBus.getDefault().post(new AttentionChangedEvent(isAttention));
        if (isAdded() && getActivity() != null) {
            if (isAttention) {
                showToast(R.string.txt_attention);
                // The two statistics calls differ only in the second argument: -6 when following
                // and -7 when unfollowing.
                StatisticsUtil.setStatInfo("view", -6L, 56, 0, "", "");
            } else {
                showToast(R.string.txt_cancle_attention);
                StatisticsUtil.setStatInfo("view", -7L, 56, 0, "", "");
            }
        }
    }

    @Override
    public void showList(List<AttentionBean> results) {
        if (isAdded() && getActivity() != null) {
            mRefreshRecyclerView.showContent();
            adapter.clearItems();
            adapter.replaceItems(results);
        }
    }

    @Override
    public void showEmptyView() {
        if (isAdded() && getActivity() != null) {
            if (listType == 1) {
                mRefreshRecyclerView.setEmptyView(getString(R.string.homepage_follow_empty_title));
            } else {
                mRefreshRecyclerView.setEmptyView(getString(R.string.homepage_fans_empty_title));
            }
        }
    }

    @Override
    public void finishLoadingMore() {
        if (isAdded() && getActivity() != null) {
            mRefreshRecyclerView.finishLoadMore();
        }
    }

    @Override
    public void hideLoading() {
        if (isAdded() && getActivity() != null) {
            mRefreshRecyclerView.showContent();
        }
    }

    @Override
    public void showError() {
        if (isAdded() && getActivity() != null) {
            mRefreshRecyclerView.endLoadMore();
        }
    }

    @Override
    public void showNetError() {
        if (isAdded() && getActivity() != null) {
            // The list's load-failed view; a tap on it comes back to onErrorRefresh.
            mRefreshRecyclerView.showLoading();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_recycler_view, container, false);
            ButterKnife.bind(this, rootView);
            // Must come after ButterKnife.bind, which sets mRefreshRecyclerView through
            // PerFansFragment_ViewBinding.
            initRefreshRecyclerView();
        } else {
            // A View can have only one parent, so the cached root is removed from its old
            // container before it is returned.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Call this before the fragment loads, since onLazyLoad and every request read the stored
     * value.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

    @Override
    public void onErrorRefresh() {
        if (isAdded() && getActivity() != null) {
            presenter.requestList(listType, true, true);
        }
    }

    @Override
    public void showLoading() {
        if (isAdded() && getActivity() != null) {
            mRefreshRecyclerView.showErrorView(R.string.loading);
        }
    }

    @Override
    public void onFollowClick(AttentionBean fanBean, int pos) {
        if (isAdded() && getActivity() != null) {
            // The presenter receives the row, its position, whether an account is logged in, and
            // the text for the please-login prompt.
            presenter.handleFollowEvent(fanBean, pos, AccountUtil.isLoggedIn(getActivity()), getString(R.string.please_login));
        }
    }

    @Override
    public void addItems(List<AttentionBean> results) {
        if (isAdded() && getActivity() != null) {
            adapter.addItems(results);
        }
    }

    @Override
    public void refreshItem(int pos) {
        if (isAdded() && getActivity() != null) {
            // Rebinds one row with payload 273, so the adapter's onBindViewHolder receives a
            // non-empty payload list and can update part of the row instead of rebinding all of
            // it.
            adapter.notifyItemChanged(pos, 273);
        }
    }

    @Override
    public void onItemClick(View view, int pos) {
        if (isAdded() && getActivity() != null) {
            // Taps at or beyond the current item count are ignored; for example, pos 5 with 5 rows
            // opens nothing.
            if (pos < adapter.getItems().size()) {
                AttentionBean item = adapter.getItems().get(pos);
                Intent intent = new Intent(getActivity(), PerHomepageActivity.class);
                // Opens the tapped user's homepage, passing a fixed fromPage string and that row's
                // use_key as "userKey".
                intent.putExtra("fromPage", "gerenzhuye");
                intent.putExtra("userKey", item.use_key);
                startActivity(intent);
            }
        }
    }
}
