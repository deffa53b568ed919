/*
 * Makes a ListView act as one page under a shared pager header. bindPager sizes the blank first
 * header and registers the list with the pager. From then on, each onScroll measures the scroll
 * with getInnerScrollY and passes it to the pager through setHeaderOffsets. The pager pushes back
 * with onHeaderScrolled and notifyDataChanged. Scroll-state changes tell the pager when this list
 * starts moving and when it settles.
 */
package cn.ralvitor.ecalendar.pad.common.view.headerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A page list inside a MagicHeaderViewPager. Its first header is a blank area as tall as the
 * pager's header, so the rows start below it; its scroll moves the pager's header while it is the
 * current page. A scroll listener set on it still hears every scroll.
 */
public class InnerListView extends ListView implements ScrollableChild, AbsListView.OnScrollListener {

    private HeaderPagerView pager;
    /**
     * The index this list was bound at, compared with the pager's current item to decide whether
     * this list drives the header.
     */
    private int pagerIndex = -1;
    private final FrameLayout blankHeader;
    private OnScrollListener scrollListener;
    /**
     * Previous measured scroll, passed as oldY on the next onScroll.
     */
    private int lastScrollY;
    /**
     * Starts idle so that the first active state triggers onInnerScrollStart.
     */
    private int lastScrollState = SCROLL_STATE_IDLE;
    private boolean headerScrollable = true;
    private boolean listCanScroll = true;

    public InnerListView(Context context) {
        this(context, null);
    }

    public InnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        blankHeader = new FrameLayout(context);
        // Zero height until bindPager knows the pager's header height.
        blankHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        // Added as not selectable so taps on the blank area are not item clicks; it sits at
        // position 0, which getInnerScrollY relies on.
        addHeaderView(blankHeader, null, false);
        // Registered through super because the override below only stores the outside listener.
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (pager != null) {
            // A new adapter changes the content, so the pager recomputes its header height and
            // resizes every page's blank header.
            pager.notifyContentChanged();
        }
    }

    private boolean isCurrentPage() {
        return pager != null && pager.getCurrentInnerScrollerIndex() == pagerIndex;
    }

    private void updateBlankHeaderHeight() {
        int height = pager == null ? 0 : pager.getHeaderHeight();
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) blankHeader.getLayoutParams();
        // Params are set only on a real change, to avoid a needless layout pass.
        if (lp.height != height) {
            lp.height = height;
            blankHeader.setLayoutParams(lp);
        }
    }

    @Override
    public void bindPager(HeaderPagerView pager, int pager_position) {
        this.pager = pager;
        this.pagerIndex = pager_position;
        if (pager != null) {
            updateBlankHeaderHeight();
            pager.addInnerScroller(pager_position, this);
        }
    }

    @Override
    public void setHeaderScrollable(boolean scroll) {
        this.headerScrollable = scroll;
    }

    /** Scrolls so that the pager's header is offset by headerOffset over this list. */
    @Override
    public void onHeaderScrolled(int viewPagerPosition, int headerOffset) {
        // Puts position 0 headerOffset pixels above the top; an offset of 120 puts the blank
        // header's top at -120, so getInnerScrollY then reads 120.
        setSelectionFromTop(0, -headerOffset);
        lastScrollY = headerOffset;
    }

    @Override
    public void onInnerScrolled(int currentScrollY, int oldY) {
        // Only the visible page moves the header, and only while setHeaderScrollable has not
        // switched it off.
        if (headerScrollable && isCurrentPage()) {
            pager.setHeaderOffsets(oldY, currentScrollY);
        }
    }

    /**
     * Exact while the blank header is in view; past it, the result is at least the blank header's
     * height, which is all the pager needs.
     */
    @Override
    public int getInnerScrollY() {
        if (getChildCount() == 0) {
            return 0;
        }
        // Negated top of the first visible child: with the blank header's top at -120, this gives
        // 120.
        int top = -getChildAt(0).getTop();
        if (getFirstVisiblePosition() == 0) {
            return top;
        }
        // With a 300-pixel blank header and the first child's top at -40, this gives 340; rows
        // scrolled past are not counted, so the value can be low but is never below the blank
        // header's height.
        return blankHeader.getLayoutParams().height + Math.max(0, top);
    }

    @Override
    public View getReceiveView() {
        return this;
    }

    @Override
    public void clearReceiveView() {
        ViewUtils.cancelTouch(this);
    }

    @Override
    public void notifyDataChanged() {
        updateBlankHeaderHeight();
        ListAdapter adapter = getAdapter();
        // getAdapter returns the wrapper that addHeaderView created, so the caller's adapter is
        // unwrapped before it is notified.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    @Override
    public void setCustomEmptyView(View headerEmptyView) {
        // Any earlier empty view is removed first, so at most one fills the blank area.
        blankHeader.removeAllViews();
        if (headerEmptyView != null) {
            blankHeader.addView(headerEmptyView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setListCanScroll(boolean canScroll) {
        this.listCanScroll = canScroll;
    }

    @Override
    public void onInnerScrollStart() {
        lastScrollY = getInnerScrollY();
    }

    @Override
    public boolean isInnerScrollReady() {
        // Ready only once an adapter is set and rows are laid out; before that getInnerScrollY
        // reads 0.
        return getAdapter() != null && getChildCount() > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With scrolling off, moves are consumed here, so the list does not scroll; down and up
        // still reach ListView, so taps keep working.
        if (!listCanScroll && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A change from idle to any active state begins a drag or fling, so the starting scroll is
        // captured.
        if (lastScrollState == SCROLL_STATE_IDLE && scrollState != SCROLL_STATE_IDLE) {
            onInnerScrollStart();
        }
        if (isCurrentPage()) {
            pager.updateHeaderState(lastScrollState, scrollState);
        }
        // Updated after the pager has seen the old state, since the pager reacts to the change
        // into idle.
        lastScrollState = scrollState;
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Each scroll is reported as a change from the last measured value, which then becomes the
        // new reference.
        int scrollY = getInnerScrollY();
        onInnerScrolled(scrollY, lastScrollY);
        lastScrollY = scrollY;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
