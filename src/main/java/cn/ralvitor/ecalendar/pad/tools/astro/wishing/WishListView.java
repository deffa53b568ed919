/*
 * Builds and controls the wish list screen. The constructor inflates the layout and adds two
 * header views, a scroll listener and a centered loading footer. setPage feeds each
 * WishPageResponse to a WishListAdapter that is created on the first call. The total-wishes
 * counter animates only for the first page shown. One handler runs both the auto-scroll loop,
 * started by scheduleScroll and stopped by cancelScroll, and a single exposure report 500 ms after
 * the first page.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.common.customviews.ETListView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.padcalendar.R;

public class WishListView {
    public interface WishListCallback {
        void onPositionChanged(int position);

        void onTopStateChanged(boolean isTop);
    }

    boolean loading = false;
    /**
     * Set once the first page's total has been shown, so later pages do not restart the counter
     * animation.
     */
    private boolean guideLoaded;
    WishListCallback listener;
    WishPageResponse page;
    Activity activity;
    ETListView listView;
    int index = 0;
    /**
     * Shared with AutoScrollTask, which reposts this same instance; cancelScroll can stop the loop
     * only because both use this reference.
     */
    Runnable scrollTask = new AutoScrollTask(this);
    /**
     * AutoScrollTask scrolls to scrollPosition + 2 in list positions, headers included. For
     * example, 3 targets list position 5.
     */
    int scrollPosition = 0;
    private boolean exposureScheduled = false;
    private View rootView;
    /**
     * Bound to the constructing thread's looper. handleMessage handles no codes, so in this class
     * the handler only runs posted runnables.
     */
    MainHandler handler = new MainHandler();
    private WishListAdapter adapter;
    private RiseNumberTextView wishTotalView;
    private LoadingViewBottom loadingFooter;


     class MainHandler extends Handler {
        private MainHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    }


    @TargetApi(11)
    public WishListView(Activity activity1) {
        this.activity = activity1;
        this.rootView = LayoutInflater.from(activity1.getApplicationContext()).inflate(R.layout.wish_main_list_view, null);
        this.listView = (ETListView) this.rootView.findViewById(R.id.listView);
        // A 1 px header and a 64 dp spacer sit above the wishes, so list positions run two ahead
        // of adapter indexes.
        TextView space = new TextView(activity1);
        space.setHeight(1);
        this.listView.addHeaderView(space);
        TextView heightView = new TextView(activity1);
        heightView.setHeight(ViewUtils.dip2px(activity1, 64.0f));
        this.listView.addHeaderView(heightView);
        if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 18) {
            // Layer type 1 is the software layer, and it is applied only on API 11 through 17.
            this.listView.setLayerType(1, null);
        }
        this.listView.setOnScrollListener(new WishingScrollListener(this));
        this.wishTotalView = (RiseNumberTextView) this.rootView.findViewById(R.id.text_total_wish);
        // The counter shows 0 until a page supplies a total.
        showTotalWishes(0);
        this.loadingFooter = new LoadingViewBottom(activity1);
        this.loadingFooter.setBackground(R.drawable.blank);
        this.loadingFooter.setContentVisibility(8);
        LinearLayout footerLayout = new LinearLayout(activity1);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and gravity 17 centers the footer
        // horizontally and vertically.
        footerLayout.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        footerLayout.setGravity(17);
        footerLayout.addView(this.loadingFooter);
        this.listView.addFooterView(footerLayout);
    }

    private void refreshContent() {
        if (this.page != null) {
            // The footer shows while pageIndex < totalPage, where 0 is VISIBLE and 8 is GONE. For
            // example, page 2 of 3 shows it and page 3 of 3 hides it.
            this.loadingFooter.setContentVisibility(this.page.pageIndex < this.page.totalPage ? 0 : 8);
            // The first page creates and attaches the adapter. Later pages reuse it and call
            // notify so the rows rebind.
            if (this.adapter == null) {
                this.adapter = new WishListAdapter(this.activity);
                this.listView.setAdapter(this.adapter);
                this.adapter.setWishes(this.page.wishes);
            } else {
                this.adapter.setWishes(this.page.wishes);
                this.adapter.notifyDataSetChanged();
            }
            if (!this.guideLoaded) {
                showTotalWishes(this.page.total);
                this.guideLoaded = true;
            }
        }
    }

    public void reportExposure() {
        try {
            // The visible band used for exposure starts below the status bar plus a 46 dp bar and
            // ends at AppConfig's screen height.
            int top = ViewUtils.getStatusBarHeight(activity) + ViewUtils.dip2px(activity, 46.0f);
            int bottom = AppConfig.screenHeight;
            ETADExposureUtil.reportExposure(this.listView, top, bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public View getRootView() {
        return this.rootView;
    }

    public void cancelScroll() {
        this.handler.removeCallbacks(this.scrollTask);
    }

    public void scheduleScroll() {
        // Cancelling first keeps at most one task pending, so repeated calls do not stack loops.
        cancelScroll();
        this.handler.postDelayed(this.scrollTask, 2000);
    }

    @TargetApi(21)
    public void scrollToTop() {
        // API 21 and above position item 0 flush with the top; older versions fall back to
        // setSelection.
        if (AppConfig.sdkVersion >= 21) {
            this.listView.setSelectionFromTop(0, 0);
        } else {
            this.listView.setSelection(0);
        }
    }

    public boolean isAtTop() {
        // Position 0 is the 1 px header, so this stays true until that header scrolls off.
        return this.listView.getFirstVisiblePosition() == 0;
    }

    public void setPage(WishPageResponse pageResponse) {
        this.page = pageResponse;
        refreshContent();
        // WishListExposureRunnable is posted only once per instance, 500 ms after the first page. Later
        // pages only refresh content.
        if (!this.exposureScheduled) {
            this.exposureScheduled = true;
            this.handler.postDelayed(new WishListExposureRunnable(this), 500);
        }
    }

    public void setFooterVisible(boolean visible) {
        if (this.loadingFooter != null) {
            this.loadingFooter.setContentVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    // Animates the counter; larger totals start closer to the final value
    private void showTotalWishes(int total) {
        // Zero or negative totals show a static 0 without animating.
        if (total <= 0) {
            this.wishTotalView.setText("0");
        } else if (total <= 300) {
            // For example, a total of 250 counts from 0 to 250 over 1.2 s.
            this.wishTotalView.setRange(0, total);
            this.wishTotalView.setDuration(1200);
            this.wishTotalView.start();
        } else if (total <= 2100) {
            // For example, a total of 1000 counts from 700 to 1000 over 1.2 s.
            this.wishTotalView.setRange(total - 300, total);
            this.wishTotalView.setDuration(1200);
            this.wishTotalView.start();
        } else {
            // For example, a total of 5000 counts from 3000 to 5000 over 3 s.
            this.wishTotalView.setRange(total - 2000, total);
            this.wishTotalView.setDuration(3000);
            this.wishTotalView.start();
        }
    }

    public void setScrollEnabled(boolean enabled) {
        if (this.listView != null) {
            this.listView.setCanScroll(enabled);
        }
    }

    public boolean isLoading() {
        return this.loading;
    }

    public void setListener(WishListCallback l) {
        this.listener = l;
    }
}
