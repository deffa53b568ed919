/*
 * Wraps a RecyclerView and a LoadingView in a refresh layout with a custom header and footer, and
 * switches between list, empty, error and loading displays. Each display method first calls
 * closeHeaderOrFooter, then hides the list and asks loadingView to show a state. showContent
 * reverses this and also clears the no-more-data flag. Retry clicks from loadingView go to
 * onRetry, which forwards them to an OnErrorRefreshListener if one is set.
 */
package cn.ralvitor.ecalendar.pad.common.customviews.smartrefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.padcalendar.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WeRefreshRecyclerView extends SmartRefreshLayout implements LoadingView.OnRetryListener {
    private Context context;
    private RecyclerView recyclerView;
    private WeRefreshHeader header;
    private WeLoadMoreFooter footer;
    private LoadingView loadingView;
    private OnErrorRefreshListener errorRefreshListener;

    public WeRefreshRecyclerView(Context context) {
        this(context, null);
    }

    private void addFooter() {
        footer = new WeLoadMoreFooter(context);
        footer.setTextSizeTitle(14.0F);
        footer.setDrawableSize(14.0F);
        footer.setDrawableMarginRight(16.0F);
        footer.setFinishDuration(50);
        setRefreshFooter(footer, -1, context.getResources().getDimensionPixelSize(R.dimen.common_len_100px));
    }

    private void addHeader() {
        header = new WeRefreshHeader(context);
        setRefreshHeader(header, -1, -2);
    }

    /**
     * Like setEmptyView, but also sets the background color of loadingView before showing it.
     */
    public void showEmptyView(String emptyTxt, int bgColor) {
        closeHeaderOrFooter();
        recyclerView.setVisibility(GONE);
        loadingView.setEmptyText(emptyTxt);
        loadingView.setBackgroundColor(bgColor);
        loadingView.showEmpty();
    }

    /**
     * The int is passed on as a text resource id to loadingView.showLoadingWithTextRes.
     */
    public void showErrorView(int emptyText) {
        closeHeaderOrFooter();
        recyclerView.setVisibility(GONE);
        loadingView.showLoadingWithTextRes(emptyText);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void showContent() {
        closeHeaderOrFooter();
        // super.setNoMoreData(false) lets the footer load more again after endLoadMore marked the
        // end.
        super.setNoMoreData(false);
        // This layout itself is made visible as well as the list, while the other show methods
        // only hide the list.
        setVisibility(VISIBLE);
        recyclerView.setVisibility(VISIBLE);
        loadingView.hideLoading();
    }

    @Override
    public void onRetry() {
        // With no listener set, a retry click does nothing.
        if (errorRefreshListener != null) {
            errorRefreshListener.onErrorRefresh();
        }
    }

    public void showLoading() {
        closeHeaderOrFooter();
        recyclerView.setVisibility(GONE);
        loadingView.showError();
    }

    /**
     * Same order as WeRefreshHeader.setLabels: release, pull, refreshing. Blank texts keep the
     * current labels.
     */
    public void setHeaderTexts(String release, String pull, String refreshing) {
        if (header != null) {
            header.setLabels(release, pull, refreshing);
        }
    }

    public void endLoadMore() {
        // Marks the list as having no more data, and the footer's setNoMoreData(true) also hides
        // its progress view.
        super.setNoMoreData(true);
    }

    public void showNetworkError() {
        closeHeaderOrFooter();
        recyclerView.setVisibility(GONE);
        loadingView.showLoading();
    }

    public void setEmptyErrorImg(int imgRes) {
        loadingView.setEmptyErrorImg(imgRes);
    }

    public void setEmptyErrorTxtColor(int color) {
        loadingView.setEmptyErrorTxtColor(color);
    }

    public void setEmptyTopMargin(int emptyTopMargin) {
        loadingView.setEmptyErrorTopMargin(emptyTopMargin);
    }

    /** Shows the empty view with the text loadingView already has. */
    public void showEmpty() {
        closeHeaderOrFooter();
        recyclerView.setVisibility(GONE);
        loadingView.showEmpty();
    }

    public void setEmptyView(String emptyTxt) {
        closeHeaderOrFooter();
        recyclerView.setVisibility(GONE);
        loadingView.setEmptyText(emptyTxt);
        loadingView.showEmpty();
    }

    public void setErrorRefreshListener(OnErrorRefreshListener errorRefreshListener) {
        this.errorRefreshListener = errorRefreshListener;
    }

    public WeRefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        // Inflated with no parent so it can be added below with an explicit MATCH_PARENT size on
        // both sides.
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_we_refresh_recycler_view, null);
        loadingView = (LoadingView) view.findViewById(R.id.refresh_loading_view);
        // This view receives retry clicks from loadingView through onRetry.
        loadingView.setClicklistener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.refresh_recycler_view);
        // Header, inflated content and footer are added in this order. The context field must be
        // set before addHeader and addFooter read it.
        addHeader();
        addView(view, new ViewGroup.LayoutParams(-1, -1));
        addFooter();
        setPrimaryColorsId(new int[]{R.color.white});
        setEnableFooterFollowWhenLoadFinished(true);
        setEnableOverScrollBounce(false);
        // Unlike WeRefreshLayout, load-more itself is not set here, only auto load-more and
        // over-scroll drag.
        setEnableAutoLoadMore(false);
        setEnableOverScrollDrag(false);
    }

    /** Shows or hides the refresh header's view; pulling still refreshes. */
    public void setHeaderEnabled(boolean enabled) {
        header.getView().setVisibility(enabled ? VISIBLE : INVISIBLE);
    }

    /** Shows or hides the load-more footer's view; loading more still runs. */
    public void setFooterEnabled(boolean enabled) {
        footer.getView().setVisibility(enabled ? VISIBLE : INVISIBLE);
    }

    /**
     * Callback for retry clicks forwarded by onRetry.
     */
    public interface OnErrorRefreshListener {
        void onErrorRefresh();
    }
}
