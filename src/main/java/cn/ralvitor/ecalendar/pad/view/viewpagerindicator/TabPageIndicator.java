/*
 * Horizontal scroll strip of page titles that follows a ViewPager. setViewPager registers this as
 * the pager's page listener and builds one centered TextView per adapter page. Each page selection
 * updates the selected index, restyles the tabs, scrolls the chosen tab to the middle and redraws
 * the line under it. A tab click tells the reselect listener, then sets the pager's current item.
 * All three pager callbacks are passed on to the separate page listener. No tabs appear until a
 * pager with an adapter is set.
 */
package cn.ralvitor.ecalendar.pad.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;

/**
 * A scrolling row of page titles over a ViewPager with a line under the selected one. Tabs share
 * the width in average mode; the line is as wide as the title text in self-adaption mode.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    public interface TabReselectedListener {
        void onTabSelected(int position);

        void onTabReselected(int position);
    }

    private final LinearLayout tabLayout;
    /**
     * Its stroke width is set to 2 dp in the constructor and its colour from indicatorColor in
     * every draw.
     */
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private TabReselectedListener reselectedListener;
    private int selectedIndex;
    private boolean averageView;
    private boolean widthSelfAdaption;
    private int textColor = Color.rgb(102, 102, 102);
    /**
     * The theme colour is read when the view is made; later changes need setTabColors.
     */
    private int indicatorColor = AppConfig.themeColor;
    private int textSize = 15;
    private int selectTextSize = 15;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the tab row to the view's width, which lets weighted tabs in
        // average mode fill it.
        setFillViewport(true);
        // Scroll views skip onDraw by default; this turns it on so the line is drawn.
        setWillNotDraw(false);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
    }

    public void setIsAverageView(boolean average) {
        averageView = average;
        // Tabs are rebuilt because average mode changes each tab's layout params.
        notifyDataSetChanged();
    }

    public void setIndicatorWidthSelfAdaption(boolean selfAdaption) {
        widthSelfAdaption = selfAdaption;
        // Only the line's width changes, so a redraw is enough.
        invalidate();
    }

    /** The title colour of the tabs and the colour of the line under the selected one. */
    public void setTabColors(int textColor, int indicatorColor) {
        this.textColor = textColor;
        this.indicatorColor = indicatorColor;
        updateTabs();
    }

    /** Title size in sp of the tabs that are not selected. */
    public void setTextSize(int sp) {
        textSize = sp;
        updateTabs();
    }

    public void setSelectTextSize(int sp) {
        selectTextSize = sp;
        updateTabs();
    }

    public void setOnTabReselectedListener(TabReselectedListener listener) {
        reselectedListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            // The old pager loses this listener so it stops changing the selection.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        // The selection starts at the pager's current page.
        selectedIndex = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    /** Builds the tabs again from the pager adapter's titles. */
    public void notifyDataSetChanged() {
        // Old tabs are always cleared; with no pager or adapter the strip stays empty.
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(index);
                }
            });
            // Average mode uses width 0 with weight 1, so every tab gets an equal share; otherwise
            // each is as wide as its text plus 12 dp padding on each side.
            LinearLayout.LayoutParams lp = averageView
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabLayout.addView(tab, lp);
        }
        // Keeps the index in range after the page count shrinks; an empty adapter gives 0, which
        // onDraw skips.
        if (selectedIndex >= adapter.getCount()) {
            selectedIndex = Math.max(0, adapter.getCount() - 1);
        }
        updateTabs();
        requestLayout();
    }

    private void onTabClick(int index) {
        if (reselectedListener != null) {
            // selectedIndex still holds the old page here, since it changes only in
            // onPageSelected, so a click on the shown tab counts as a reselect.
            if (index == selectedIndex) {
                reselectedListener.onTabReselected(index);
            } else {
                reselectedListener.onTabSelected(index);
            }
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            boolean selected = i == selectedIndex;
            // All tabs share one text colour; the selected tab differs only by size and fake bold.
            tab.setTextColor(textColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectTextSize : textSize);
            tab.getPaint().setFakeBoldText(selected);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Covers an empty tab row, where index 0 has no child.
        if (selectedIndex >= tabLayout.getChildCount()) {
            return;
        }
        TextView tab = (TextView) tabLayout.getChildAt(selectedIndex);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (widthSelfAdaption) {
            // The line shrinks to the text width around the tab's middle: a tab from 100 to 300
            // with text 80 wide gets a line from 160 to 240.
            float textWidth = tab.getPaint().measureText(tab.getText().toString());
            float center = (left + right) / 2f;
            left = center - textWidth / 2f;
            right = center + textWidth / 2f;
        }
        linePaint.setColor(indicatorColor);
        // The stroke is centred on y, so half its width above the bottom puts the whole line
        // inside the view.
        float y = getHeight() - linePaint.getStrokeWidth() / 2f;
        canvas.drawLine(left, y, right, y, linePaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll offsets are only passed on; the line jumps on selection and does not follow a
        // swipe.
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        updateTabs();
        if (position < tabLayout.getChildCount()) {
            View tab = tabLayout.getChildAt(position);
            // Scrolls so the tab is centred: view width 400, tab left 500 and width 100 give 500 -
            // 150 = 350; the scroll view keeps the result within its scroll range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
