/*
 * Shows cover stories in a horizontal pager, with the selected cover's date and title below it.
 * The user can page through the covers, open a cover's detail with the share button, or leave.
 * Pages of covers are requested on a background LoadCoversThread through the CoverStoryManager
 * presenter, with dataListener as the result callback. CoverHandler runs the UI side on the main
 * thread: reload replaces the shared covers list, append extends it, and each case rebinds the
 * pager. onCreate runs initViews before the first request because the handler writes into those
 * views.
 */
package cn.ralvitor.ecalendar.pad.settings.cover;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.remind.ResultCallback;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;

import com.nineoldandroids.view.ViewHelper;

public class CoverStoryActivity extends EFragmentActivity implements View.OnClickListener {
    private ETIconButtonTextView backButton;
    private LinearLayout noDataLayout;
    private LoadingView loadingView;
    ViewPager bannerPager;
    private CoverPagerAdapter pagerAdapter;
    private LinearLayout coverLayout;
    private TextView dateText;
    private TextView titleText;
    private ETIconButtonTextView shareButton;
    /**
     * LoadCoversThread sets this to true when a load starts. The page change listener skips
     * loading more while it is true.
     */
    boolean isLoading = false;

    private Activity activity;
    CoverStoryManager presenter;
    /**
     * Created with the activity on the main thread, so its messages and posted runnables run there
     * and may touch views.
     */
    CoverHandler handler = new CoverHandler();
    /**
     * These are the message codes CoverHandler understands. LoadCoversThread sends the literal 4,
     * which must stay equal to MSG_SHOW_LOADING.
     */
    private final int MSG_RELOAD = 1;
    private final int MSG_APPEND = 2;
    private final int MSG_FINISH = 3;
    private final int MSG_SHOW_LOADING = 4;
    /**
     * CoverPageChangeListener reads this paging state and asks for more only while currentPage is
     * below pageCount. LoadMoreRunnable then requests currentPage + 1.
     */
    int currentPage = 0;
    int pageCount = 0;
    /**
     * Backing list for the pager adapter; pager positions index straight into it.
     */
    ArrayList<CoverStory> covers = new ArrayList<>();
    private boolean hasStarted = false;
    /**
     * The presenter receives this callback with every cover request made by LoadCoversThread.
     */
    ResultCallback dataListener = new CoverResultCallback(this);

    @Override protected void onExit() {
        super.onExit();
    }

    @TargetApi(11) private void initViews() {
        applyFitsSystemWindows((RelativeLayout) findViewById(R.id.rl_root));

        backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        loadingView = (LoadingView) findViewById(R.id.loadingView);

        bannerPager = (ViewPager) findViewById(R.id.wish_banner);
        // Cover width is the screen width less 56dp on each side, and height is the screen less
        // 164dp and the status bar. If a 9:16 portrait of that width is too tall, the width
        // shrinks to fit. For example, width 1000 gives height 1777, so with a height limit of
        // 1600 the width becomes 900.
        int maxWidth = AppConfig.screenWidth - ViewUtils.dip2px(activity, 56) * 2;
        int maxHeight =
                AppConfig.screenHeight - ViewUtils.dip2px(activity, 164) - ViewUtils.getStatusBarHeight(activity);
        if (maxWidth * 16 / 9 > maxHeight) {
            maxWidth = maxHeight * 9 / 16;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bannerPager.getLayoutParams();
        // The pager is 20dp wider than the cover. CoverStoryItemView.initView repeats the same
        // sizing rules, so change both together.
        lp.width = maxWidth + ViewUtils.dip2px(activity, 20);
        pagerAdapter = new CoverPagerAdapter();

        bannerPager.setClipChildren(false);//记得设置这个,不然左右会被遮挡
        bannerPager.setPageMargin(0);
        // Keeps up to three pages alive on each side so the scaled neighbours stay drawn.
        bannerPager.setOffscreenPageLimit(3);
        bannerPager.setPageTransformer(true, new ScaleTransformer());
        bannerPager.setOnPageChangeListener(new CoverPageChangeListener(this));

        coverLayout = (LinearLayout) findViewById(R.id.ll_cover);
        // Touches anywhere in the cover area go to the pager, so a swipe there pages through the
        // covers.
        coverLayout.setOnTouchListener(new CoverTouchListener(this));

        dateText = (TextView) findViewById(R.id.text_date);
        titleText = (TextView) findViewById(R.id.text_title);
        ViewUtils.setStateBackground(titleText, 0,
                getResources().getColor(R.color.color_ffc239), getResources().getColor(R.color.color_ffc239),
                getResources().getColor(R.color.color_ffc239), getResources().getColor(R.color.color_ffc239),
                ViewUtils.dip2px(activity, 18));

        shareButton = (ETIconButtonTextView) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);
    }

    /**
     * Builds a fresh CoverStoryItemView for each position from covers. Because getItemPosition
     * returns POSITION_NONE, each rebind rebuilds every page instead of reusing old views.
     */
    public class CoverPagerAdapter extends PagerAdapter {
        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override public int getCount() {
            return covers != null ? covers.size() : 0;
        }

        @Override public Object instantiateItem(ViewGroup container, int position) {
            // ignore positions past the end of the list
            if (position >= covers.size()) {
                // Returning the container matches no child page in isViewFromObject, so that
                // position shows nothing.
                return container;
            }
            CoverStoryItemView itemView = new CoverStoryItemView(activity);
            itemView.setData(covers.get(position));
            container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return itemView;
        }

        @Override public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Passes the cover area, status bar height and screen height to ETADExposureUtil. Any
     * exception is printed and not rethrown.
     */
    public void reportExposure() {
        try {
            int statusBarHeight = ViewUtils.getStatusBarHeight(this);
            int screenHeight = AppConfig.screenHeight;
            ETADExposureUtil.reportExposure(coverLayout, statusBarHeight, screenHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void onClick(View view) {
        if (view == backButton) {
            exitActivity();
        } else if (view == shareButton) {
            // Share opens the detail of the cover at the pager's current index, only when that
            // index is inside the list and the entry is not null.
            if (covers != null && covers.size() > bannerPager.getCurrentItem()) {
                CoverStory cover = covers.get(bannerPager.getCurrentItem());
                if (cover != null) {
                    presenter.showCoverDetail(activity, cover);
                }
            }
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        setContentView(R.layout.activity_cover_story);
        // Views exist before the presenter and the first request, because load results are shown
        // in them.
        initViews();
        presenter = new CoverStoryManager(activity);
        // Page 1 with append false makes LoadCoversThread show the loading view first.
        requestCovers(1, false);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through exitActivity like the back button, and the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        StatisticsUtil.sendStat("page_view", -407L, 15, 0, "", "");
        // Posts the exposure report only on the first resume, half a second later, not on every
        // return to the page.
        if (!hasStarted) {
            hasStarted = true;
            handler.postDelayed(new CoverExposureRunnable(this), 500);
        }
    }

    /**
     * Each call starts a new LoadCoversThread and passes append on as the thread's refresh
     * argument.
     */
    final void requestCovers(int page, boolean append) {
        new LoadCoversThread(this, page, append).start();
    }

    /**
     * The title is the time text and the title joined by a space. The date is the year and the
     * month of displayTime. Calendar counts months from 0, so 1 is added: March has MONTH 2 and is
     * shown as 3.
     */
    void showCoverInfo(CoverStory cover) {
        dateText.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(cover.timeText + " " + cover.title);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(cover.displayTime);
        dateText.setText(c.get(Calendar.YEAR) + "." + ViewUtils.formatTwoDigits(c.get(Calendar.MONTH) + 1));
    }

    /**
     * Shrinks and fades pages by their distance from the centre. Position 0 is full size and alpha
     * 1, while position ±1 and beyond get scale 0.86 and alpha 0.8. For example, position 0.5
     * gives scale 0.86 + 0.5 × 0.14 = 0.93 and alpha 0.8 + 0.5 × 0.2 = 0.9.
     */
    @SuppressWarnings(value = "all") class ScaleTransformer implements ViewPager.PageTransformer {
        @Override public void transformPage(View view, float position) {
            if (position < -1) {
                ViewHelper.setScaleX(view, 0.86F);
                ViewHelper.setScaleY(view, 0.86F);
                ViewHelper.setAlpha(view, 0.8F);
            } else if (position <= 1) {
                float min = 0.86F;
                float scale = min + (1 - Math.abs(position)) * (1.0f - min);
                ViewHelper.setScaleX(view, scale);
                if (position > 0) {
                    // Side pages shift toward the centre by scale × 2 pixels, so scale 0.93 shifts
                    // 1.86 px. A page at exactly 0 gets no new translation.
                    ViewHelper.setTranslationX(view, -scale * 2);
                } else if (position < 0) {
                    ViewHelper.setTranslationX(view, scale * 2);
                }
                ViewHelper.setScaleY(view, scale);
                ViewHelper.setAlpha(view, 0.8F + (1 - Math.abs(position)) * (1.0f - 0.8F));
            } else {
                ViewHelper.setScaleX(view, 0.86F);
                ViewHelper.setScaleY(view, 0.86F);
                ViewHelper.setAlpha(view, 0.8F);
            }
        }
    }

    /**
     * Applies load results on the main thread. Reload and append carry a CoverStoryList in obj,
     * and finish carries a status in arg1.
     */
    class CoverHandler extends Handler {
        private CoverHandler() {
        }

        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_APPEND:
                    // Append adds the new items and rebinds the adapter, which resets the pager.
                    // It then restores the previous index so the user stays on the same cover. A
                    // null or empty item list changes nothing.
                    CoverStoryList list = (CoverStoryList) msg.obj;
                    if (list.items != null && list.items.size() > 0) {
                        covers.addAll(list.items);
                        int currentIndex = bannerPager.getCurrentItem();
                        bannerPager.setAdapter(pagerAdapter);
                        if (currentIndex < covers.size()) {
                            bannerPager.setCurrentItem(currentIndex);
                        }
                        if (covers.size() > bannerPager.getCurrentItem()) {
                            CoverStory coverStory = covers.get(bannerPager.getCurrentItem());
                            showCoverInfo(coverStory);
                        }
                    }
                    break;
                // Reload replaces the whole list. With no items, it shows the no-data layout and
                // hides the date and title, but still rebinds so the pager drops its old pages.
                case MSG_RELOAD:
                    loadingView.setVisibility(View.GONE);
                    list = (CoverStoryList) msg.obj;
                    covers.clear();
                    if (list.items != null && list.items.size() > 0) {
                        covers.addAll(list.items);
                    }
                    if (covers != null && covers.size() > 0) {
                        noDataLayout.setVisibility(View.GONE);
                        bannerPager.setAdapter(pagerAdapter);
                        if (covers.size() > bannerPager.getCurrentItem()) {
                            CoverStory coverStory = covers.get(bannerPager.getCurrentItem());
                            showCoverInfo(coverStory);
                        }
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                        dateText.setVisibility(View.GONE);
                        titleText.setVisibility(View.GONE);
                        bannerPager.setAdapter(pagerAdapter);
                    }
                    break;
                case MSG_FINISH:
                    // Any arg1 other than 1000 shows the network error toast. In every case the
                    // loading view is hidden, and the no-data layout is shown only when no covers
                    // are loaded.
                    if (msg.arg1 != 1000) {
                        ViewUtils.showToast(activity, activity.getResources().getString(R.string.net_error));
                    }
                    loadingView.setVisibility(View.GONE);
                    if (covers != null && covers.size() > 0) {
                        noDataLayout.setVisibility(View.GONE);
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                        dateText.setVisibility(View.GONE);
                        titleText.setVisibility(View.GONE);
                    }
                    break;
                case MSG_SHOW_LOADING:
                    loadingView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
