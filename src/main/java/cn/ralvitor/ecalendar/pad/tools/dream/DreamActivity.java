/*
 * Dream-interpretation home screen that switches between three views: content (search bar plus
 * scrollable recent dreams and categories), loading, and load-failed. In onCreate, initViews
 * checks for a stored dream data version and an available database. With both, it shows content,
 * loads recent dreams and categories, and checks for a package update. Otherwise it enters
 * first-download mode: it fetches the package on Wi-Fi, asks through a dialog on other networks,
 * and shows the failed view when offline. Categories load on a background thread and are drawn
 * when message 100 reaches handlerMessage, while loadMode picks the dialog and loading texts.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.DreamItem;
import cn.ralvitor.ecalendar.pad.bean.net.DreamDownLoadInfoBean;
import cn.ralvitor.ecalendar.pad.bean.net.RecentDreamItemBean;
import cn.ralvitor.ecalendar.pad.bean.net.RecentDreamListBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.DreamDatabase;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.padcalendar.R;

import java.io.File;
import java.util.ArrayList;

import jallalor.mobi.market.download.DownloadMarketService;

public class DreamActivity extends EFragmentActivity implements OnClickListener, MessageHandlerCallback {
    /**
     * Set to this in onCreate before initViews runs; used as the Context for inflating, intents,
     * dialogs and toasts, and read by the package-level listener classes.
     */
    Activity activity;
    private LinearLayout recentLayout;
    private LinearLayout recentDreamsLayout;
    ArrayList<DreamItem> categories = new ArrayList<>();
    private LinearLayout dreamTypeLayout;
    private LinearLayout searchTabLayout;
    private ScrollView scrollView;
    TextView searchEntry;
    private EditText searchEditText;
    private DreamDataLoader dreamLoader;
    private RecentDreamListBean recentDreams = new RecentDreamListBean();
    private LinearLayout loadingLayout;
    private ImageView loadingIcon;
    private TextView loadingText;
    private LinearLayout loadFailedLayout;
    private TextView reloadButton;
    private ETIconButtonTextView backButton;
    /**
     * Values for loadMode: modeFirst when no usable dream data exists yet, modeUpdate when content
     * is shown while a newer package is checked.
     */
    private final int modeFirst = 0;
    private final int modeUpdate = 1;
    //加载模式
    int loadMode;
    /**
     * Delivers messages to handlerMessage, which acts only on messageCategories (100).
     */
    WeakHandler handler = new WeakHandler(this);
    private final int messageCategories = 100;
    /**
     * The same object is handed to DreamDownloader in loadDreamPackage; onClick and
     * downloadDreamPackage read data.url from it.
     */
    DreamDownLoadInfoBean downloadInfo = new DreamDownLoadInfoBean();
    /**
     * Created on the first loadDreamPackage call and reused afterwards.
     */
    private DreamDownloader downloadTask;

    /**
     * Requires downloadInfo.data.url to be filled; onClick only calls this when it is non-empty,
     * and the DreamActivityDownloadListener registered here receives the download events.
     */
    final void downloadDreamPackage() {
        showLoading();
        //确保路径存在
        File f = new File(AppConfig.downloadDir);
        if (!f.exists()) {
            f.mkdir();
        }
        //启动下载，并刷新界面
        DownloadMarketService.setDownloadObserver(new DreamActivityDownloadListener(this));
        DownloadMarketService.queueDownloadWithOptions(activity, getString(R.string.icon4), true, AppConfig.downloadDir, downloadInfo.data.url, "", true);
    }

    final void loadDreamList() {
        // Results go into the recentDreams object handed to the loader in initDreamLoader and come
        // back through DreamActivityDataCallback.
        dreamLoader.loadRecentDreams(this, true);
    }

    /**
     * Must run before initViews, which in update mode calls loadDreamList and would otherwise use
     * a null loader.
     */
    private void initDreamLoader() {
        dreamLoader = new DreamDataLoader();
        dreamLoader.setRecentDreams(recentDreams);
        dreamLoader.setCallback(new DreamActivityDataCallback(this));
    }

    /* 显示解梦分类 */
    private void showCategories() {
        if (categories.size() <= 0) {
            dreamTypeLayout.setVisibility(View.GONE);
            return;
        } else {
            dreamTypeLayout.setVisibility(View.VISIBLE);
        }
        dreamTypeLayout.removeAllViews();
        // 根据分类，显示ui,3个一行共row行显示
        int row = (categories.size() % 3 == 0) ? (categories.size() / 3) : (categories.size() / 3 + 1);
        for (int i = 0; i < row; i++) {
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < 3; j++) {
                View v = LayoutInflater.from(activity).inflate(R.layout.dream_category_item2, null);
                TextView tvLabel = (TextView) v.findViewById(R.id.tv_category);
                // Cells past the end of the list, such as the last two of the third row for 7
                // categories, are made INVISIBLE rather than GONE, so they keep their width and
                // the columns stay aligned.
                if ((i * 3 + j) < categories.size()) {
                    tvLabel.setText(categories.get(i * 3 + j).name);
                } else {
                    v.setVisibility(View.INVISIBLE);
                }
                // The tag is the flat index i * 3 + j, also on hidden padding cells.
                v.setTag(i * 3 + j);
                v.setOnClickListener(categoryClickListener);
                layout.addView(v);
                // The view was inflated without a parent, so it only has layout params after
                // addView; reading them earlier would give null.
                LayoutParams llp = (LayoutParams) v.getLayoutParams();
                // Three equal columns share the screen width minus 74dp, e.g. on a 1080px-wide
                // screen where 74dp is 222px, each cell is (1080 - 222) / 3 = 286px.
                llp.width = (AppConfig.screenWidth - ViewUtils.dip2px(activity, 74f)) / 3;
                if (j != 0) {
                    llp.leftMargin = ViewUtils.dip2px(activity, 22f);
                }
            }
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The first row gets a 20dp top margin, later rows 10dp.
            if (i == 0) {
                lp.topMargin = ViewUtils.dip2px(activity, 10f + 10f);
            } else {
                lp.topMargin = ViewUtils.dip2px(activity, 10f);
            }
            dreamTypeLayout.addView(layout, lp);
        }
    }

    /* 分类点击事件 */
    private OnClickListener categoryClickListener = new DreamActivityItemClickListener(this);

    /* 显示最近解梦 */
    final void showRecentDreams() {
        if (recentDreams.data.size() <= 0) {
            recentLayout.setVisibility(View.GONE);
            return;
        } else {
            recentLayout.setVisibility(View.VISIBLE);
        }
        recentDreamsLayout.removeAllViews();
        int row = (recentDreams.data.size() % 3 == 0) ? (recentDreams.data.size() / 3) : (recentDreams.data.size() / 3 + 1);
        // Caps the grid at 3 rows, so at most 9 recent dreams show: e.g. 10 items give 4 rows, cut
        // to 3, and the tenth is left out.
        row = Math.min(row, 3);
        TextView[] v = new TextView[3];
        for (int i = 0; i < row; i++) {
            View view = LayoutInflater.from(activity).inflate(R.layout.view_dream_head_item, null);
            v[0] = (TextView) view.findViewById(R.id.tv0);
            v[1] = (TextView) view.findViewById(R.id.tv1);
            v[2] = (TextView) view.findViewById(R.id.tv2);
            for (int j = 0; j < 3; j++) {
                // Cells beyond the list keep the layout's own text and get no click listener.
                if (i * 3 + j < recentDreams.data.size()) {
                    v[j].setText(recentDreams.data.get(i * 3 + j).name);
                    v[j].setOnClickListener(new DreamItemClickListener(recentDreams.data.get(i * 3 + j)));
                }
            }
            recentDreamsLayout.addView(view);
        }
    }

    /* 显示解梦界面 */
    final void showContent() {
        // Content state: search bar and scroll view shown, loading and failed views hidden,
        // spinner stopped.
        searchTabLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        stopLoadingAnimation();
        loadFailedLayout.setVisibility(View.GONE);
    }

    /* 最近解梦点击事件 */
    private class DreamItemClickListener implements OnClickListener {
        public RecentDreamItemBean item;

        DreamItemClickListener(RecentDreamItemBean recentdreamitembean) {
            item = recentdreamitembean;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, DreamResultActivity.class);
            intent.putExtra("firstId", item.parentId);
            intent.putExtra("secondId", item.id);
            intent.putExtra("secondName", item.name);
            intent.putExtra("is_need_share", 1);
            activity.startActivity(intent);
        }
    }

    /* 下载提示dialog */
    final void showDownloadDialog() {
        // Title, message and confirm label all follow loadMode, using first-download texts for
        // modeFirst and update texts otherwise. The positive button goes to
        // DreamActivityUpdateClickListener, the negative one to DreamActivityRetryClickListener.
        ConfirmDialog dialog = new ConfirmDialog(activity);
        String title = (loadMode == modeFirst) ? getString(R.string.load_dream_data_package) : getString(R.string.data_package_update);
        dialog.setTitleText(title);
        String msg = (loadMode == modeFirst) ? getString(R.string.dream_using_4g_tips) : getString(R.string.dream_update_tips);
        dialog.setMessageText(msg);
        String button = (loadMode == modeFirst) ? getString(R.string.manager_continue) : getString(R.string.str_user_center_update);
        dialog.setPositiveButton(button, new DreamActivityUpdateClickListener(this));
        dialog.setNegativeButton(activity.getString(R.string.stop), new DreamActivityRetryClickListener(this));
        dialog.show();
    }

    /** 开始动画 */
    private void startLoadingAnimation() {
        // 3600 degrees over 10000 ms is ten turns, one per second, pivoting on the icon's centre.
        RotateAnimation rotate = new RotateAnimation(0, 3600, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(10000);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        // A repeat count of 10 means 11 runs in all, so the spinner turns for about 110 seconds
        // unless stopped.
        rotate.setRepeatCount(10);
        loadingIcon.startAnimation(rotate);
    }

    /** 停止动画 */
    private void stopLoadingAnimation() {
        // Cancels only if an animation is attached, so calling this with nothing running does
        // nothing.
        Animation a = loadingIcon.getAnimation();
        if (a != null) {
            a.cancel();
        }
    }

    public void loadCategories() {
        // Runs DreamActivityLoadTask off the UI thread; the categories are drawn later by
        // showCategories.
        new Thread(new DreamActivityLoadTask(this)).start();
    }

    public void initViews() {
        // 搜索
        searchTabLayout = (LinearLayout) findViewById(R.id.ll_search_tab);
        DreamSearchViewBuilder searchViewBuilder = new DreamSearchViewBuilder(activity);
        searchTabLayout.addView(searchViewBuilder.getView());
        // 解梦主界面
        scrollView = (ScrollView) findViewById(R.id.sv_dream);
        searchEntry = (TextView) searchViewBuilder.getView().findViewById(R.id.tv_dream);
        searchEntry.setOnClickListener(this);
        searchEditText = (EditText) searchViewBuilder.getView().findViewById(R.id.editText_dream_search);
        searchEditText.setOnEditorActionListener(new DreamActivityEditorActionListener(this));
        // 最近解梦
        recentLayout = (LinearLayout) findViewById(R.id.ll_recent);
        recentDreamsLayout = (LinearLayout) findViewById(R.id.ll_recent_dreams);
        // 解梦分类
        dreamTypeLayout = (LinearLayout) findViewById(R.id.ll_dream_type);
        // 加载中
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        loadingIcon = (ImageView) findViewById(R.id.iv_loading);// 加载
        loadingText = (TextView) findViewById(R.id.tv_loading);// 加载
        // 加载失败
        loadFailedLayout = (LinearLayout) findViewById(R.id.ll_load_failed);
        reloadButton = (TextView) findViewById(R.id.tv_reload);
        ViewUtils.applyTheme(reloadButton, this);
        reloadButton.setOnClickListener(this);
        // Content is shown at once only when a stored version above 0 and an available database
        // are both present; if either is missing, the first download starts.
        if (calendarSettings.getDreamDataVersion() > 0 && DreamDatabase.isDatabaseAvailable()) {
            // 解梦数据非空，展示界面
            loadMode = modeUpdate;
            showContent();
            loadDreamList();
            loadCategories();
            // Checks for a newer package while content stays visible; the false flag is kept by
            // DreamActivityUpdateCallback.
            loadDreamPackage(false);
        } else {
            //进行第一次下载
            loadMode = modeFirst;
            // showLoading reads loadMode for its text, so it has to come after loadMode is set to
            // modeFirst.
            showLoading();
            if (HttpManager.isNetworkAvailable(activity)) {
                // On Wi-Fi the package is fetched straight away; on other networks the user is
                // asked first.
                if (HttpManager.isWifi(activity)) {
                    loadDreamPackage(true);
                } else {
                    showDownloadDialog();
                }
            } else {
                ViewUtils.showToast(activity, getString(R.string.netException));
                // With no network the failed view is shown, and its reload button starts a new
                // attempt.
                showLoadFailed();
            }
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (msg.what == messageCategories) {
            showCategories();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == searchEntry) {
            Intent intent = new Intent(activity, DreamSearchActivity.class);
            // The typed text, trimmed, becomes the searchKey extra.
            intent.putExtra("searchKey", searchEditText.getText().toString().trim());
            startActivity(intent);
        } else if (v == backButton) {
            exitActivity();
        } else if (v == reloadButton) {
            // If a download URL is already known, the package is downloaded directly. Otherwise
            // the loading view is shown and the package info is requested again with flag true.
            if (!TextUtils.isEmpty(downloadInfo.data.url)) {
                // 直接下载，否则获取url
                downloadDreamPackage();
            } else {
                showLoading();
                loadDreamPackage(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById, and activity before initViews, which
        // uses it as Context.
        setContentView(R.layout.layout_dream);
        activity = this;
        applyWindowStyle((LinearLayout) findViewById(R.id.LinearLayout01));
        backButton = (ETIconButtonTextView) findViewById(R.id.tv_back);
        backButton.setOnClickListener(this);
        initDreamLoader();
        initViews();
        ViewUtils.applyTheme(backButton, this);
        ViewUtils.applyTheme((TextView) findViewById(R.id.TextView01), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DreamDatabase.getInstance(activity).close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a page view each time the screen resumes.
        StatisticsUtils.logEvent("page_view", -1531L, 2, 0, "", "");
    }

    /* 显示loading */
    private void showLoading() {
        // Loading state: search, content and failed views hidden, spinner started, text chosen by
        // loadMode.
        searchTabLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        startLoadingAnimation();
        String text = (loadMode == modeFirst) ? getString(R.string.first_down_tips) : getString(R.string.update_download_tips);
        loadingText.setText(text);
        loadFailedLayout.setVisibility(View.GONE);
    }

    /* 下载解梦包 */
    final void loadDreamPackage(boolean flag) {
        // The callback is attached only when the downloader is first made, so the flag from that
        // first call stays in effect for later calls.
        if (downloadTask == null) {
            downloadTask = new DreamDownloader(downloadInfo);
            downloadTask.setCallback(new DreamActivityUpdateCallback(this, flag));
        }
        downloadTask.requestDownload(this);
    }

    /* 显示加载失败 */
    final void showLoadFailed() {
        // Failed state: only the failed view with its reload button is visible.
        searchTabLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        stopLoadingAnimation();
        loadFailedLayout.setVisibility(View.VISIBLE);
    }


}
