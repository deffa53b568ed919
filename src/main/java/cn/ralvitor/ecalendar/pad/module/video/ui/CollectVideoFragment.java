/*
 * Shows the user's collected videos in a three-column grid with pull-to-refresh and load-more.
 * VideoCollectPresenter drives the data and calls back through the VideoListView methods here.
 * Loads start on lazy load, on refresh, on load-more and on a tap of the empty panel, and each
 * passes different flags to requestCollectList. Tapping a qualifying item caches the whole adapter
 * list in VideoCache and opens VideoDetailActivity. That screen reports list growth, play position
 * and comment counts back through VideoCache listener callbacks, which are accepted only for
 * source 264 and type "video_collect".
 */
package cn.ralvitor.ecalendar.pad.module.video.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.common.core.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseFragment;
import cn.ralvitor.ecalendar.pad.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.video.cache.VideoCache;
import cn.ralvitor.ecalendar.pad.mvp.video.model.event.VideoCollectCancelEvent;
import cn.ralvitor.ecalendar.pad.video.presenter.VideoCollectPresenter;
import cn.ralvitor.ecalendar.pad.module.video.view.VideoListView;
import cn.ralvitor.ecalendar.pad.module.video.component.adapter.VideoCollectAdapter;
import cn.ralvitor.padcalendar.R;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectVideoFragment extends BaseFragment<VideoCollectPresenter, VideoListView>
        implements VideoListView,
        com.scwang.smartrefresh.layout.listener.OnLoadMoreListener,
        OnRefreshListener,
        BaseRecyclerAdapter.OnItemClickListener,
        VideoCache.VideoEventListener {

    /**
     * Set by CollectVideoFragment_ViewBinding from the fragment layout. All three view fields are
     * null before binding and again after unbind.
     */
    WeRefreshRecyclerView mRefreshRecyclerView;

    TextView mCollectEmptyTxt;

    LinearLayout mCollectEmptyLayout;

    private VideoCollectAdapter adapter;
    /**
     * Kept across view recreation, so onCreateView reuses the same inflated tree, adapter and
     * bound views instead of inflating again.
     */
    private View rootView;
    /**
     * Kept so onVideoPositionChanged can scroll the grid to the item last played on the detail
     * screen.
     */
    private GridLayoutManager layoutManager;

    @Override
    protected Class<VideoCollectPresenter> getPresenterClass() {
        return VideoCollectPresenter.class;
    }

    @Override
    protected Class<VideoListView> getModelClass() {
        return VideoListView.class;
    }

    @Override
    public void onLazyLoad() {
        // The first load passes true for both flags, refresh passes (false, true) and load-more
        // passes (false, false), so the presenter tells the three cases apart by these flags.
        presenter.requestCollectList(true, true);
    }

    @Override
    public void showVideos(List<VideoBean> videos) {
        if (!isAdded()) {
            return;
        }
        // Adds to the current items instead of replacing them. appendVideos is the method that
        // replaces the list.
        adapter.addItems(videos);
    }

    @Override
    public void showLoading() {
        if (!isAdded()) {
            return;
        }
        // Redraws the whole grid, then switches to the empty panel when the adapter holds no
        // items.
        adapter.notifyDataSetChanged();
        if (adapter.getItems().isEmpty()) {
            showEmptyView();
        }
    }

    @Override
    public void onItemChanged(int position) {
        if (!isAdded()) {
            return;
        }
        adapter.notifyItemChanged(position);
    }

    @Override
    public void appendVideos(List<VideoBean> videos) {
        if (!isAdded()) {
            return;
        }
        // showEmptyView or hideLoading may have hidden the recycler, so it is made visible again
        // before the new list replaces the old one.
        mRefreshRecyclerView.setVisibility(View.VISIBLE);
        adapter.replaceItems(videos);
    }

    @Override
    public void showError() {
        if (!isAdded()) {
            return;
        }
        // Only stops the load-more footer. No error panel is shown and the current items stay.
        mRefreshRecyclerView.finishLoadMore();
    }

    @Override
    public void showEmptyView() {
        if (!isAdded()) {
            return;
        }
        mCollectEmptyLayout.setVisibility(View.VISIBLE);
        mRefreshRecyclerView.setVisibility(View.GONE);
        mCollectEmptyTxt.setText(R.string.no_collect_data);
    }

    @Override
    public void hideLoading() {
        if (!isAdded()) {
            return;
        }
        // Uses the same panel as showEmptyView but shows the failure text while the grid stays
        // hidden.
        mCollectEmptyLayout.setVisibility(View.VISIBLE);
        mRefreshRecyclerView.setVisibility(View.GONE);
        mCollectEmptyTxt.setText(R.string.collect_data_failed);
    }

    @Override
    public void onRefreshComplete() {
        if (!isAdded()) {
            return;
        }
        mRefreshRecyclerView.finishRefresh();
    }

    @Override
    public void onLoadMoreComplete() {
        if (!isAdded()) {
            return;
        }
        mRefreshRecyclerView.endLoadMore();
    }

    public void onCollectEmptyClick() {
        if (!isAdded()) {
            return;
        }
        // The panel is hidden before a full reload with the same flags as the first load.
        // showEmptyView or hideLoading shows it again if that load yields nothing or fails.
        mCollectEmptyLayout.setVisibility(View.GONE);
        presenter.requestCollectList(true, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The first call inflates, binds views, registers with EventBus and builds the adapter in
        // initView, which also adds the VideoCache listener. Later calls reuse rootView as it is.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_collect_video, container, false);
            ButterKnife.bind(this,rootView);
            de.greenrobot.event.EventBus.getDefault().register(this);
            initView();
        } else {
            // A view can have only one parent, so the cached tree is detached from its old
            // container before it is returned again.
            if (rootView.getParent() != null) {
                ((ViewGroup)rootView.getParent()).removeView(rootView);
            }
            de.greenrobot.event.EventBus.getDefault().register(this);
            // Added again here because onDestroyView removed the listener and unregistered from
            // EventBus.
            VideoCache.getInstance().addListener(this);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registrations in onCreateView. Without it, the cache and EventBus would
        // keep calling into a fragment whose view is gone.
        VideoCache.getInstance().removeListener(this);
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoCollectCancelEvent event) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // The presenter receives the cancelled video's id together with the live adapter list and
        // reports any change back through the view methods.
        presenter.handleVideoCancelList(event.videoId, adapter.getItems());
    }

    private void initView() {
        mRefreshRecyclerView.setEnableRefresh(true);
        mRefreshRecyclerView.setEnableLoadMore(true);
        mRefreshRecyclerView.setEnableOverScrollDrag(true);
        mRefreshRecyclerView.setOnRefreshListener(this);
        mRefreshRecyclerView.setOnLoadMoreListener(this);
        mRefreshRecyclerView.setEnableAutoLoadMore(true);

        adapter = new VideoCollectAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        // Three columns. Positions reported by the detail screen are adapter indexes, and the
        // layout manager scrolls by those indexes.
        layoutManager = new GridLayoutManager(getActivity(), 3);
        mRefreshRecyclerView.getRecyclerView().setLayoutManager(layoutManager);
        mRefreshRecyclerView.getRecyclerView().setAdapter(adapter);
        // On the first creation the listener is added here. On later creations onCreateView adds
        // it again.
        VideoCache.getInstance().addListener(this);
    }

    @Override
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        if (!isAdded()) {
            return;
        }
        presenter.requestCollectList(false, false);
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        if (!isAdded()) {
            return;
        }
        mCollectEmptyLayout.setVisibility(View.GONE);
        presenter.requestCollectList(false, true);
    }

    @Override
    public void onItemClick(View view, int position) {
        if (!isAdded() || adapter == null) {
            return;
        }
        // Out-of-range positions are ignored. Only an item whose action_type is "post" or whose
        // gdt_sdk is "kuaima" opens the detail screen; any other item returns here.
        if (position >= 0 && position < adapter.getItemCount()) {
            if (!StringUtils.isEqual(adapter.getItems().get(position).action_type, "post")
                    && !StringUtils.isEqual(adapter.getItems().get(position).gdt_sdk, "kuaima")) {
                return;
            }
            try {
                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                // The detail screen gets the whole list through VideoCache under key "1".
                // video_position is an index into that list, so the list is cached before the
                // activity starts.
                VideoCache.getInstance().putVideoList("1", adapter.getItems());
                intent.putExtra("video_position", position);
                // The type and the source 264 travel with the intent. The VideoCache callbacks
                // below accept only events that carry these same two values, so both places must
                // change together.
                intent.putExtra("video_type", "video_collect");
                intent.putExtra("video_from", 264);
                startActivity(intent);
            } catch (Exception e) {
                // A failure to start the activity is only logged, and the grid stays as it is.
                Logger.error(e.getMessage());
            }
        }
    }

    @Override
    public void onVideoListChanged(int videoFrom, String videoType, List<VideoBean> videos, int nextPage) {
        if (!isAdded()) {
            return;
        }
        // Events from any other source or type are dropped. Each VideoCache callback below repeats
        // this check.
        if (videoFrom != 264
                || !StringUtils.isEqual("video_collect", videoType)) {
            return;
        }
        Logger.debug("Video list append change, video from is [" + videoFrom + " video type is [" + videoType + "]");
        // Items loaded on the detail screen are added here as well. The presenter's page is then
        // set to nextPage, so the next load-more here continues after them.
        adapter.addItems(videos);
        presenter.setCurrentPage(nextPage);
    }

    @Override
    public void onVideoPositionChanged(int videoFrom, String videoType, int currentPlayPos) {
        if (!isAdded()) {
            return;
        }
        if (videoFrom != 264
                || !StringUtils.isEqual("video_collect", videoType)) {
            return;
        }
        Logger.debug("Video position change, video from is [" + videoFrom + " video type is [" + videoType + "]");
        if (adapter.getItems() != null && !adapter.getItems().isEmpty()) {
            // The hot comment list is cleared on every item, not only on the one at
            // currentPlayPos.
            for (VideoBean bean : adapter.getItems()) {
                bean.mHotCommentList = null;
            }
        }

        // Together with the offset-0 call below, this puts the played item's row at the top of the
        // grid. For example, position 7 brings the row holding items 6 to 8 to the top.
        layoutManager.scrollToPosition(currentPlayPos);
        layoutManager.scrollToPositionWithOffset(currentPlayPos, 0);
    }

    @Override
    public void onVideoCommentChanged(int videoFrom, String videoType, int currentPlayPos, long commentCount) {
        if (!isAdded()) {
            return;
        }
        if (videoFrom != 264
                || !StringUtils.isEqual("video_collect", videoType)) {
            return;
        }
        Logger.debug("Video comment change, video from is [" + videoFrom + " video type is [" + videoType + "]");
        if (!StringUtils.isEqual("video_collect", videoType)) {
            return;
        }
        // The presenter updates the comment count of the item at currentPlayPos in the live
        // adapter list.
        presenter.handleVideoComment(currentPlayPos, commentCount, adapter.getItems());
    }

    /**
     * Praise changes leave this grid unchanged.
     */
    @Override
    public void onVideoPraiseChanged(int videoFrom, String videoType, int currentPlayPos, int pageSize, long commentCount) {
        // ignored
    }
}
