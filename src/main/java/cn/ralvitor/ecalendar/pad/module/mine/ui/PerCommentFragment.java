/*
 * Shows one user's comments as a paged, pull-to-refresh list and serves as the CommentView for
 * CommentPresenter. On lazy load, the host activity's "userKey" extra goes to the presenter.
 * Pull-down, scroll-to-end and error retry each call requestList with different flags. The
 * CommentView methods (showComments, addItems, showEmptyView and the loading and error ones)
 * update the list when called. Taps on rows, replies and images open comment-detail, video or
 * post, and image-viewer screens. The view is inflated once and kept in rootView, so the bound
 * list and its adapter carry over when the view is recreated.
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

import cn.ralvitor.ecalendar.pad.bean.net.mine.CommentBean;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseFragment;
import cn.ralvitor.ecalendar.pad.common.customviews.imageviewer.ImageViewer;
import cn.ralvitor.ecalendar.pad.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.ecalendar.pad.mine.presenter.CommentPresenter;
import cn.ralvitor.ecalendar.pad.module.mine.view.CommentView;
import cn.ralvitor.ecalendar.pad.module.mine.component.adapter.HomepageCommentAdapter;
import cn.ralvitor.ecalendar.pad.module.video.ui.VideoDetailActivity;
import cn.ralvitor.ecalendar.pad.tools.life.LifeCommentDetailsActivity;
import cn.ralvitor.ecalendar.pad.tools.life.LifeDetailsActivity;
import cn.ralvitor.padcalendar.R;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CommentView and is its own listener for load-more, refresh, error retry, row clicks
 * and the adapter's reply and image actions, which is why initRefreshRecyclerView registers this
 * for each of them.
 */
public class PerCommentFragment extends BaseFragment<CommentPresenter, CommentView> implements CommentView,
        com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, WeRefreshRecyclerView.OnErrorRefreshListener, BaseRecyclerAdapter
        .OnItemClickListener,
        HomepageCommentAdapter.CommentActionListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {
    /**
     * Package-private so PerCommentFragment_ViewBinding, in the same package, can assign it during
     * ButterKnife.bind. It stays null until onCreateView binds it, and unbind sets it back to
     * null.
     */
    WeRefreshRecyclerView mRefreshRecyclerView;
    private HomepageCommentAdapter adapter;
    /**
     * Holds the inflated layout across view recreation; once it is set, onCreateView reuses it
     * instead of inflating and binding again.
     */
    private View rootView;


    public PerCommentFragment() {
    }

    /**
     * Runs once per inflated root and needs mRefreshRecyclerView already bound. Refresh, auto
     * load-more and error retry all route back to this fragment, and the built-in header and
     * footer are turned off. The empty state gets a top margin, a placeholder image and a text
     * colour from resources. A fresh HomepageCommentAdapter reports row, reply and image clicks
     * here.
     */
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
        adapter = new HomepageCommentAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        adapter.setCommentActionListener(this);
        mRefreshRecyclerView.getRecyclerView().setAdapter(adapter);
    }

    @Override
    protected Class<CommentPresenter> getPresenterClass() {
        return CommentPresenter.class;
    }

    @Override
    protected Class<CommentView> getModelClass() {
        return CommentView.class;
    }

    @Override
    public void onLazyLoad() {
        // Callbacks can arrive after the fragment has left its activity. This guard, repeated in
        // the list and click callbacks, skips the work then, because getIntent, getString,
        // getResources and startActivity need an attached activity.
        if (isAdded() && getActivity() != null) {
            Intent intent = getActivity().getIntent();
            // getStringExtra returns null when the intent has no "userKey" extra, and that null is
            // passed to the presenter unchanged.
            presenter.setUserKey(intent.getStringExtra("userKey"));
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (isAdded() && getActivity() != null) {
            // Pull-down refresh passes true, false. onLoadMore passes false, false and
            // onErrorRefresh passes true, true, so the three requests differ only in these flags.
            presenter.requestList(true, false);
        }
    }

    @Override
    public void addItems(List<CommentBean> results) {
        if (isAdded() && getActivity() != null) {
            adapter.addItems(results);
        }
    }

    @Override
    public void showComments(List<CommentBean> results) {
        if (isAdded() && getActivity() != null) {
            mRefreshRecyclerView.showContent();
            // Empties the adapter before replaceItems puts in the new results; addItems, by
            // contrast, appends to what is shown.
            adapter.clearItems();
            adapter.replaceItems(results);
        }
    }

    @Override
    public void showEmptyView() {
        if (isAdded() && getActivity() != null) {
            // Shows the empty state with the comment-specific title, using the image, colour and
            // margin set in initRefreshRecyclerView.
            mRefreshRecyclerView.setEmptyView(getString(R.string.homepage_comment_empty_title));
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
            // Must run before initRefreshRecyclerView, since it assigns mRefreshRecyclerView
            // through PerCommentFragment_ViewBinding and the setup dereferences that field.
            ButterKnife.bind(this, rootView);
            initRefreshRecyclerView();
        } else {
            // A View can have only one parent, so the cached root is detached from its old
            // container first; otherwise the new container's addView would throw.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onErrorRefresh() {
        if (isAdded() && getActivity() != null) {
            presenter.requestList(true, true);
        }
    }

    @Override
    public void showLoading() {
        if (isAdded() && getActivity() != null) {
            mRefreshRecyclerView.showErrorView(R.string.loading);
        }
    }

    @Override
    public void onReplyClick(CommentBean.ReplyBean replyBean) {
        if (isAdded() && getActivity() != null) {
            Intent intent = new Intent();
            // Small videos open VideoDetailActivity keyed by item_id, and anything else opens the
            // post in LifeDetailsActivity keyed by post_id. Both ids are sent as strings, so an
            // item_id of 42 becomes "42".
            if (replyBean.isSmallVideo()) {
                intent.setClass(getActivity(), VideoDetailActivity.class);
                intent.putExtra("video_id", String.valueOf(replyBean.item_id));
                startActivity(intent);
            } else {
                intent.setClass(getActivity(), LifeDetailsActivity.class);
                intent.putExtra("isFromLifeCircle", true);
                intent.putExtra("tid", String.valueOf(replyBean.post_id));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (isAdded() && getActivity() != null) {
            presenter.requestList(false, false);
        }
    }

    @Override
    public void onImagesClick(ArrayList<String> imgs, int pos) {
        if (isAdded() && getActivity() != null) {
            try {
                Intent intent = new Intent(getActivity(), ImageViewer.class);
                // ImageViewer takes a String array, so the list is copied into one of matching
                // size. A null list throws inside the try and is only logged.
                intent.putExtra("pic_paths", imgs.toArray(new String[imgs.size()]));
                intent.putExtra("position", pos);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(View view, int pos) {
        if (isAdded() && getActivity() != null) {
            // Looks up the tapped row by adapter position. The detail screen opens only for a
            // non-null row whose go_comment_id is 0 or more, so an id of -1 opens nothing.
            CommentBean commentBean = adapter.getItems().get(pos);
            if (commentBean != null && commentBean.go_comment_id >= 0) {
                Intent intent = new Intent(getActivity(), LifeCommentDetailsActivity.class);
                intent.putExtra("comment_id", commentBean.go_comment_id);
                intent.putExtra("userKey", commentBean.go_comment_user_key);
                startActivity(intent);
            }
        }
    }
}
