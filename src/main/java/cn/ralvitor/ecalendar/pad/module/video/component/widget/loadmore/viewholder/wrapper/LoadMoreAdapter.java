/*
 * Wraps another RecyclerView adapter and appends one footer row whose view type encodes its state:
 * loading, no more, failed or hidden. Positions before the footer, and all non-footer view types,
 * pass straight through to the inner adapter. Footer holders are built here from lazily created
 * TextViews. On attach it registers an AutoLoadScrollListener, which calls showLoading and the
 * LoadMoreListener at the list end, and makes the footer span a full row in grid and staggered
 * layouts. The host reports outcomes with showNoMore, showLoading or hideFooter; showNoMore and
 * showLoading also re-arm the scroll listener through disableLoadMore.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget.loadmore.viewholder.wrapper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.ralvitor.ecalendar.pad.module.video.component.widget.loadmore.LoadMoreScrollListener;
import cn.ralvitor.ecalendar.pad.module.video.component.widget.loadmore.viewholder.LoadMoreViewHolder;

public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer view types sit just below Integer.MAX_VALUE; an inner adapter type equal to any of
     * them would be treated as a footer by isFooterType and onCreateViewHolder.
     */
    static final int FOOTER_VIEW_TYPE_DEFAULT = Integer.MAX_VALUE - 3;
    static final int FOOTER_VIEW_TYPE_HIDE = Integer.MAX_VALUE - 4;
    static final int FOOTER_VIEW_TYPE_FAIL = Integer.MAX_VALUE - 1;
    static final int FOOTER_VIEW_TYPE_NO_MORE = Integer.MAX_VALUE - 2;

    private Context context;
    private RecyclerView.Adapter innerAdapter;
    private View loadingView;
    private View noMoreView;
    private View failView;
    /**
     * Package-private so AutoLoadScrollListener can check for the no-more state; it is returned as
     * the last row's view type while showFooter is true.
     */
    int footerViewType = FOOTER_VIEW_TYPE_DEFAULT;
    LoadMoreListener listener;
    private LoadMoreScrollListener scrollListener;

    private boolean pendingLoad = false;
    /**
     * Adds one row to getItemCount and marks the last position as the footer; FullSpanSizeLookup
     * and AutoLoadScrollListener read it too.
     */
    boolean showFooter = true;

    public LoadMoreAdapter(Context context, RecyclerView.Adapter innerAdapter) {
        this.context = context;
        this.innerAdapter = innerAdapter;
        this.scrollListener = new AutoLoadScrollListener(this);
    }

    /**
     * Each builder wraps the single cached view for its state, creating that view first if needed.
     */
    private LoadMoreViewHolder buildFailHolder() {
        ensureFailView();
        return LoadMoreViewHolder.create(context, failView);
    }

    private LoadMoreViewHolder buildLoadingHolder() {
        ensureLoadingView();
        return LoadMoreViewHolder.create(context, loadingView);
    }

    private LoadMoreViewHolder buildNoMoreHolder() {
        ensureNoMoreView();
        return LoadMoreViewHolder.create(context,
                noMoreView);
    }

    /**
     * Lazy creation is shared with setFailTextColor, so a color set before the first display is
     * kept.
     */
    private void ensureFailView() {
        if (failView == null) {
            failView = new TextView(context);
            failView.setPadding(20, 20, 20, 20);
            failView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView)failView).setText("加载失败，请点击重试");
            ((TextView)failView).setTextSize(12);
            ((TextView)failView).setGravity(Gravity.CENTER);
        }
    }

    private void ensureLoadingView() {
        if (loadingView == null) {
            loadingView = new TextView(context);
            loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            loadingView.setPadding(20, 20, 20, 20);
            ((TextView)loadingView).setText("正在加载...");
            ((TextView)loadingView).setTextSize(12);
            ((TextView)loadingView).setGravity(Gravity.CENTER);
        }
    }

    private void ensureNoMoreView() {
        if (noMoreView == null) {
            noMoreView = new TextView(context);
            noMoreView.setPadding(20, 20, 20, 20);
            noMoreView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView)noMoreView).setText("没有更多了");
            ((TextView)noMoreView).setTextSize(12);
            ((TextView)noMoreView).setGravity(Gravity.CENTER);
        }
    }

    @Override
    public int getItemCount() {
        // 10 inner items give 11 rows with the footer, 10 when it is hidden.
        return (showFooter ? 1 : 0) + innerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Because the footer is always last, inner positions map one to one; with 11 rows,
        // position 10 returns the footer type.
        if (position == getItemCount() - 1 && showFooter) {
            return footerViewType;
        }

        return innerAdapter.getItemViewType(position);
    }

    /**
     * Passes the attach to the inner adapter and wraps a grid's span lookup through
     * GridSpanHelper, then adds the auto-load scroll listener to the RecyclerView.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        //处理GridView的
        GridSpanHelper.attachLoadMore(innerAdapter, recyclerView, new FullSpanSizeLookup(this));
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The failed footer gets a fresh retry listener on every bind; the other footer types need
        // no binding, and inner rows keep their own position.
        if (viewHolder.getItemViewType() == FOOTER_VIEW_TYPE_FAIL) {

            failView.setOnClickListener(new RetryClickListener(this));
        } else if (!isFooterType(viewHolder.getItemViewType())) {
            innerAdapter.onBindViewHolder(viewHolder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        // FOOTER_VIEW_TYPE_HIDE has no branch here; getItemViewType never returns it, because
        // hideFooter also clears showFooter.
        if (viewType == FOOTER_VIEW_TYPE_NO_MORE) {
            viewHolder = buildNoMoreHolder();
        } else if (viewType == FOOTER_VIEW_TYPE_DEFAULT) {
            viewHolder = buildLoadingHolder();
        } else if (viewType == FOOTER_VIEW_TYPE_FAIL) {
            viewHolder = buildFailHolder();
        } else {
            viewHolder = innerAdapter.onCreateViewHolder(parent, viewType);
        }

        return viewHolder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The inner adapter is told about every attached holder, footers included.
        innerAdapter.onViewAttachedToWindow(holder);
        // Staggered layouts have no span lookup, so the footer's layout params are marked full
        // span when it attaches.
        if (holder.getLayoutPosition() == getItemCount() - 1 && showFooter) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }

    /**
     * A full refresh, because the item count drops by one and the old footer row disappears.
     */
    public void hideFooter() {
        footerViewType = FOOTER_VIEW_TYPE_HIDE;
        this.showFooter = false;
        notifyDataSetChanged();
    }

    /**
     * AutoLoadScrollListener refuses to load in this state even after the scroll listener is
     * re-armed here.
     */
    public void showNoMore() {
        footerViewType = FOOTER_VIEW_TYPE_NO_MORE;
        pendingLoad = false;
        notifyFooterShown();
        scrollListener.disableLoadMore();
    }

    public void showLoading() {
        footerViewType = FOOTER_VIEW_TYPE_DEFAULT;
        pendingLoad = false;
        notifyFooterShown();
        scrollListener.disableLoadMore();
    }

    /**
     * The footer row is the last one; after hideFooter it comes back as an insertion.
     */
    private void notifyFooterShown() {
        // If the footer was hidden, showFooter must flip first so getItemCount includes it: with
        // 10 inner items, the count becomes 11 and row 10 is inserted.
        if (showFooter) {
            notifyItemChanged(getItemCount() - 1);
        } else {
            this.showFooter = true;
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void setNoMoreTextColor(int textColor) {
        // The argument is a color resource id resolved through the context's resources; 0 is never
        // a valid resource id, so it is ignored.
        if (textColor == 0) return;
        ensureNoMoreView();
        ((TextView)noMoreView).setTextColor(context.getResources().getColor(textColor));
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public LoadMoreAdapter setLoadMoreListener(LoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<Object> payloads) {
        // Same dispatch as the two-argument bind, but inner rows also receive the payloads for
        // partial updates.
        if (viewHolder.getItemViewType() == FOOTER_VIEW_TYPE_FAIL) {
            failView.setOnClickListener(new PayloadRetryClickListener(this));
        } else if (!isFooterType(viewHolder.getItemViewType())) {
            innerAdapter.onBindViewHolder(viewHolder, position, payloads);
        }
    }

    public void setFailTextColor(int textColor) {
        if (textColor == 0) return;
        ensureFailView();
        ((TextView)failView).setTextColor(context.getResources().getColor(textColor));
    }

    public void setLoadingTextColor(int textColor) {
        if (textColor == 0) return;
        ensureLoadingView();
        ((TextView)loadingView).setTextColor(context.getResources().getColor(textColor));
    }

    /**
     * HIDE is included so that every footer constant counts as a footer type.
     */
    public boolean isFooterType(int viewType) {
        return viewType == FOOTER_VIEW_TYPE_HIDE || viewType == FOOTER_VIEW_TYPE_FAIL || viewType == FOOTER_VIEW_TYPE_NO_MORE || viewType == FOOTER_VIEW_TYPE_DEFAULT;
    }

    /**
     * onLoadMore is called from the scroll trigger and onRetry from a tap on the failed footer.
     */
    public interface LoadMoreListener {
        void onLoadMore();

        void onRetry();
    }
}
