package cn.ralvitor.ecalendar.pad.common.view.headerviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.pad.view.viewpagerindicator.TabPageIndicator;

/**
 * A view pager under a header (custom header views, then the tabs area) that scrolls away with
 * the current page until only the tabs and the stable height stay visible. Each page is a
 * ScrollableChild that reports its scroll through setHeaderOffsets; the other pages are lined up
 * with the header when their page is selected or the current page stops scrolling. A vertical
 * drag that starts on the header is handed to the current page.
 */
public abstract class MagicHeaderViewPager extends FrameLayout implements HeaderPagerView {

    public interface HeaderScrollListener {
        /** The header settled: the current page stopped scrolling or another page was selected. */
        void onHeadUpdate();

        void onTitleUpdate(int scrollY, int headHeight);

        void onScroll(int scrollY, int headHeight);
    }

    final NewScrollableViewPager viewPager;
    private final LinearLayout header;
    private final SizeSensitiveLinearLayout customHeaders;
    private View tabsArea;
    private TabPageIndicator tabStrip;
    private HeaderScrollListener headerScrollListener;
    private final SparseArray<ScrollableChild> scrollers = new SparseArray<>();
    /** While set, size changes of the custom headers are not laid out again. */
    boolean ignoreSizeChange = false;
    private int headerHeight;
    private int stableHeight;
    private int headerOffset;
    private final int touchSlop;
    private boolean scrollByTop;
    private boolean forwarding;
    private float downX;
    private float downY;

    public MagicHeaderViewPager(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        viewPager = new NewScrollableViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.setOffscreenPageLimit(1);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setOnTouchListener(new ConsumeTouchListener());
        customHeaders = new SizeSensitiveLinearLayout(context);
        customHeaders.setOrientation(LinearLayout.VERTICAL);
        customHeaders.setOnSizeChangedListener(new SizeChangeHandler(this));
        header.addView(customHeaders, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adds the tabs area below the custom headers; it must call setTabsArea and, for a tab strip,
     * setPagerSlidingTabStrip. Runs once, when the pager adapter is set.
     */
    protected abstract void initTabsArea(LinearLayout contentAreas);

    protected void setTabsArea(View tabsArea) {
        this.tabsArea = tabsArea;
    }

    protected void setPagerSlidingTabStrip(TabPageIndicator tabStrip) {
        this.tabStrip = tabStrip;
    }

    public TabPageIndicator getPagerSlidingTabStrip() {
        return tabStrip;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** The custom header views, without the tabs area. */
    public View getHeadView() {
        return customHeaders;
    }

    /** Height at the top of the header (for example under a title bar) that never scrolls away. */
    public void addStableAreaHeight(int height) {
        stableHeight += height;
        updateHeaderHeight();
    }

    public void setOnHeaderScrollListener(HeaderScrollListener listener) {
        this.headerScrollListener = listener;
    }

    public void addHeaderView(View view) {
        customHeaders.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setPagerAdapter(PagerAdapter adapter) {
        if (tabsArea == null) {
            initTabsArea(header);
        }
        if (adapter instanceof PagerBinder) {
            ((PagerBinder) adapter).setPagerInfo(this);
        }
        viewPager.setAdapter(adapter);
        if (tabStrip != null) {
            tabStrip.setViewPager(viewPager);
            tabStrip.setOnPageChangeListener(this);
        } else {
            viewPager.addOnPageChangeListener(this);
        }
        updateHeaderHeight();
    }

    /** The listener hears page changes after this pager has lined the selected page up. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (tabStrip != null) {
            tabStrip.setOnPageChangeListener(new PageChangeDelegate(this, listener));
        } else {
            viewPager.addOnPageChangeListener(listener);
        }
    }

    final void setScrollByTop(boolean scrollByTop) {
        this.scrollByTop = scrollByTop;
    }

    final void updateHeaderHeight() {
        int tabsHeight = getTabsHeight();
        headerHeight = customHeaders.getMeasuredHeight() + tabsHeight;
        applyHeaderOffset(headerOffset);
    }

    /** Resizes every page's blank header to the header height. */
    final void updateContentLayout() {
        for (int i = 0; i < scrollers.size(); i++) {
            scrollers.valueAt(i).notifyDataChanged();
        }
    }

    private int getTabsHeight() {
        if (tabsArea == null) {
            return 0;
        }
        return Math.max(tabsArea.getMeasuredHeight(), tabsArea.getLayoutParams() != null
                ? tabsArea.getLayoutParams().height : 0);
    }

    private int getMaxHeaderOffset() {
        return Math.max(0, headerHeight - getTabsHeight() - stableHeight);
    }

    private void applyHeaderOffset(int offset) {
        offset = (int) ViewUtils.clamp(offset, 0, getMaxHeaderOffset());
        if (offset == headerOffset) {
            return;
        }
        headerOffset = offset;
        ViewUtils.setViewOffset(header, offset, 1);
        if (headerScrollListener != null) {
            headerScrollListener.onScroll(offset, headerHeight);
            headerScrollListener.onTitleUpdate(offset, headerHeight);
        }
    }

    /** Lines a page up with the header unless it already shows the header as it is now. */
    private void syncPage(int index, ScrollableChild child) {
        int y = child.getInnerScrollY();
        if (headerOffset < getMaxHeaderOffset() ? y != headerOffset : y < headerOffset) {
            child.onHeaderScrolled(index, headerOffset);
        }
    }

    private void syncOtherPages() {
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < scrollers.size(); i++) {
            if (scrollers.keyAt(i) != current) {
                syncPage(scrollers.keyAt(i), scrollers.valueAt(i));
            }
        }
    }

    @Override
    public int getHeaderHeight() {
        return headerHeight;
    }

    @Override
    public int getHeaderVisibleHeight() {
        return headerHeight - headerOffset;
    }

    @Override
    public int getContentAreaMaxVisibleHeight() {
        return getMeasuredHeight() - (headerHeight - getMaxHeaderOffset());
    }

    @Override
    public int getCurrentInnerScrollerIndex() {
        return viewPager.getCurrentItem();
    }

    /** The current page scrolled from oldScrollY to newScrollY; the header follows within its range. */
    @Override
    public void setHeaderOffsets(int oldScrollY, int newScrollY) {
        applyHeaderOffset(newScrollY);
    }

    @Override
    public void addInnerScroller(int index, ScrollableChild scroll) {
        scrollers.put(index, scroll);
        if (index != viewPager.getCurrentItem()) {
            syncPage(index, scroll);
        }
    }

    @Override
    public void notifyContentChanged() {
        updateHeaderHeight();
        updateContentLayout();
    }

    /** States are the current page's AbsListView scroll states. */
    @Override
    public void updateHeaderState(int oldState, int newState) {
        if (newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && oldState != newState) {
            post(new ResetScrollRunnable(this));
            syncOtherPages();
            if (headerScrollListener != null) {
                headerScrollListener.onHeadUpdate();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        ScrollableChild child = scrollers.get(position);
        if (child != null) {
            syncPage(position, child);
        }
        if (headerScrollListener != null) {
            headerScrollListener.onHeadUpdate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ScrollableChild child = scrollers.get(viewPager.getCurrentItem());
        View receiver = child == null ? null : child.getReceiveView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                forwarding = false;
                setScrollByTop(ev.getY() < header.getBottom() + header.getTranslationY());
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (scrollByTop && !forwarding && receiver != null && Math.abs(dy) > Math.abs(dx)
                        && Math.abs(dy) > touchSlop) {
                    forwarding = true;
                    ViewUtils.cancelTouch(header);
                    return ViewUtils.dispatchTouch(receiver, ev, MotionEvent.ACTION_DOWN);
                }
                if (forwarding && receiver != null) {
                    return receiver.dispatchTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (forwarding && receiver != null) {
                    forwarding = false;
                    return receiver.dispatchTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (forwarding && child != null) {
                    forwarding = false;
                    child.clearReceiveView();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
