/*
 * Builds the recommended-apps page: a list whose header is an auto-scrolling banner with a dot
 * indicator and whose footer is a loading view, with apps laid out two per row by the inner
 * adapter. Loading happens off this class: loadData and loadItems hand JSON or a page index to
 * background threads, and new banners wait in pendingBannerList until updateBanners moves them
 * into bannerList. The host calls resume and pause, which start and stop banner scrolling and set
 * the visible flag. That flag and the list position decide whether banner exposure is reported.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.DataSetObserver;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.AdBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CheckableAdapter;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class AppsRecommendView {
    private View rootView;
    Activity activity;
    PeacockManager peacockManager = null;
    private ViewGroup container;

    ListView listView;
    AppGridAdapter adapter;

    // 是否加载过数据
    private boolean dataLoaded = false;

    // banner相关
    View headerView;
    private BannerAppsView bannerView;
    LinearLayout indicator;

    ArrayList<AdBean> bannerList = new ArrayList<>();
    /**
     * Banners waiting to be shown; updateBanners appends them to bannerList and then empties this
     * list, so bannerList grows with each batch.
     */
    ArrayList<AdBean> pendingBannerList = new ArrayList<>();
    String bannerChoiceTag = "choice_banner";
    int bannerIndex = 0;
    int bannerMode = 1;

    ArrayList<AdBean> appList = new ArrayList<>();
    ArrayList<AdBean> choiceList = new ArrayList<>();
    String choiceListTag = "choice_list";

    boolean pendingRefresh = false;
    int lastPosition = 0;
    /**
     * Created in the constructor before initView and handed to the banner view on each
     * updateBanners call.
     */
    private ExecutorService executor;

    private AbsListView.OnScrollListener scrollListener = new AppListScrollListener(this);

    private final int typeHeader = 0;
    private final int typeFooter = 1;

    Handler handler = new RefreshMessageHandler(this);
    View footerView;
    /**
     * Per-position check flags, cleared in pause and refreshAdapter so earlier checks are not kept
     * across a rebind.
     */
    private HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
    /**
     * Starts true; pause sets it false and resume sets it true again, and playItemAnimation
     * reports nothing while it is false.
     */
    private boolean visible = true;

    public AppsRecommendView(Activity context, PeacockManager pmanager, ViewGroup container) {
        this.activity = context;
        this.peacockManager = pmanager;
        this.container = container;
        executor = Executors.newSingleThreadExecutor();
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.gamecenter_jingxuan_view, null);
        // 应用列表
        listView = rootView.findViewById(R.id.listView1);
        headerView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.adapter_header_appsandgamesview, null);

        // Header height is half the screen width, e.g. a 1200 px wide screen gives a 600 px
        // banner; a list header needs AbsListView.LayoutParams.
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, activity.getResources().getDisplayMetrics().widthPixels / 2));
        bannerView = headerView.findViewById(R.id.apps_banner);
        indicator = headerView.findViewById(R.id.apps_indicator);
        bannerView.addBlankPage();
        // Each banner page stays 6000 ms before auto-scrolling on.
        bannerView.setADLongTime(6000L);
        // The banner is bound to both the outer container and the list it sits in.
        bannerView.bindScrollParent(container, listView);
        bannerView.setIndicatorListener(new BannerAppClickListener(this));
        // 应用列表添加头部
        listView.addHeaderView(headerView);
        footerView = new LoadingViewBottom(activity);
        footerView.setVisibility(View.VISIBLE);
        listView.addFooterView(footerView);
        listView.setOnScrollListener(scrollListener);
    }

    /**
     * True when the first visible position is 0, which is the header holding the banner; a
     * finishing activity or a missing list also counts as at the top.
     */
    private boolean isListAtTop() {
        if (activity.isFinishing() || listView == null || listView.getFirstVisiblePosition() == 0)
            return true;
        return false;
    }

    /**
     * Presents appList as rows of two apps, one list item per row; the header and footer are added
     * around these rows by the ListView.
     */
    class AppGridAdapter extends CheckableAdapter {
        // 外部视图，供点击监听启动应用
        final AppsRecommendView recommendView = AppsRecommendView.this;
        private final int columns = 2;
        private AppItemHolder holder;
        public AppGridAdapter() {
        }

        @Override
        public int getCount() {
            int count = appList.size();
            // Rows are the ceiling of apps over columns: 5 apps give 5/2 = 2 plus 1 for the
            // remainder, so 3 rows; 0 apps give 0 rows.
            count = count / columns + (count % columns == 0 ? 0 : 1);
            return count;
        }

        @Override
        public Object getItem(int location) {
            // An item is just its row position; the apps themselves are read from appList in
            // bindItem.
            return location;
        }

        @Override
        public long getItemId(int location) {
            return location;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its holder in the view tag, so the findViewById lookups only
            // run for newly inflated rows.
            if (convertView == null) {
                holder = new AppItemHolder();
                convertView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout
                        .gamecenter_jingxuan_item, null);
                holder.icon1 = convertView.findViewById(R.id.appicon1);
                holder.title1 = convertView.findViewById(R.id.apptitle1);
                holder.install1 = convertView.findViewById(R.id.appinstall1);
                holder.size1 = convertView.findViewById(R.id.appsize1);
                holder.people1 = convertView.findViewById(R.id.apppeople1);
                holder.layout1 = convertView.findViewById(R.id.relativeLayout1);
                holder.icon2 = convertView.findViewById(R.id.appicon2);
                holder.title2 = convertView.findViewById(R.id.apptitle2);
                holder.install2 = convertView.findViewById(R.id.appinstall2);
                holder.size2 = convertView.findViewById(R.id.appsize2);
                holder.people2 = convertView.findViewById(R.id.apppeople2);
                holder.layout2 = convertView.findViewById(R.id.relativeLayout2);
                convertView.setTag(holder);
            } else {
                holder = (AppItemHolder) convertView.getTag();
            }
            // Row 2 binds app indexes 4 and 5; with 5 apps index 5 is past the end, so bindItem
            // hides the second slot.
            int start = position * columns;
            bindItem(start, holder.layout1, holder.icon1, holder.title1, holder.size1, holder.people1, holder.install1);
            bindItem(start + 1, holder.layout2, holder.icon2, holder.title2, holder.size2, holder.people2, holder.install2);
            return convertView;
        }

        /**
         * Fills one app slot and picks its button label and click action, or hides the slot with
         * INVISIBLE, which keeps its space, when index is past appList.
         */
        private void bindItem(int index, ETADLayout layout, ETNetworkImageView icon, TextView title, TextView size, TextView people, Button install) {
            if (index < appList.size()) {
                layout.setVisibility(View.VISIBLE);
                final AdBean bean = appList.get(index);
                boolean netInstall = false;
                Intent intent = null;
                layout.setAdInfo(bean.id, 9, 0);
                layout.setTongjiInfo("", 1, 0);
                icon.loadImage(bean.iconUrl, -1);
                title.setText(bean.title);
                size.setText(bean.size);
                people.setText(bean.userCount);
                // A null launch intent means the package cannot be started, so the button offers
                // installation through the download listener.
                intent = activity.getPackageManager().getLaunchIntentForPackage(bean.packageName);

                if (intent == null) {
                    install.setText(R.string.apps_install);
                    netInstall = true;
                } else {
                    try {
                        PackageInfo mPackageInfo = activity.getPackageManager().getPackageInfo(bean.packageName, 0);
                        // An installed app older than the bean's versionCode is shown as an
                        // upgrade and also goes through the download listener.
                        if (mPackageInfo.versionCode < bean.versionCode) {
                            install.setText(R.string.apps_upgrade);
                            netInstall = true;
                        } else
                            install.setText(R.string.apps_open);
                    } catch (Exception e) {
                        install.setText(R.string.apps_open);
                        e.printStackTrace();
                    }
                }
                if (netInstall) {
                    install.setOnClickListener(new AdDownloadClickListener(this, bean, layout));
                } else {
                    install.setOnClickListener(new LaunchAppClickListener(this, intent, layout));
                }
            } else {
                layout.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }
    }

    class AppItemHolder {
        ETNetworkImageView icon1, icon2;
        TextView title1, size1, people1, title2, size2, people2;
        Button install1, install2;
        ETADLayout layout1, layout2;
    }

    public void resume() {
        visible = true;
        if (bannerView != null) {
            bannerView.startAutoScroll();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void updateBanners() {
        bannerList.addAll(pendingBannerList);
        pendingBannerList.clear();
        // Banner views may only be touched on the UI thread, so callers must reach this method
        // there.
        bannerView.setBanners(bannerList, executor);
        indicator.setVisibility(View.VISIBLE);
        // 指示器
        int count = bannerList.size();
        indicator.removeAllViews();
        // Zero or several banners get one dot each with the first selected (zero gives none);
        // exactly one banner gets no dots and hides the indicator only if its title is empty, so
        // get(0) is reached only when one banner exists.
        if (count != 1) {
            for (int i = 0; i < count; i++) {
                ImageView preview = new ImageView(activity);

                if (i == 0)
                    preview.setImageResource(R.drawable.banner_point_g_sel);
                else
                    preview.setImageResource(R.drawable.banner_point_g_bg);

                preview.setPadding(2, 0, 2, 0);
                indicator.addView(preview);
            }
        } else if (TextUtils.isEmpty(bannerList.get(0).title))
            indicator.setVisibility(View.GONE);
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    public View getRootView() {
        return rootView;
    }

    public void loadData(JSONObject json) {
        // The flag turns true before parsing starts, so isDataLoaded reports true even while or if
        // the parse thread fails.
        dataLoaded = true;
        new LayoutDataParseThread(this, json).start();
    }

    public void refreshAdapter() {
        // Before an adapter exists this does nothing, not even clearing checkedStates.
        if (adapter != null) {
            checkedStates.clear();
            adapter.notifyDataSetChanged();
        }
    }

    public void pause() {
        visible = false;
        if (bannerView != null) {
            bannerView.stopAutoScroll();
        }
        checkedStates.clear();
        if (peacockManager != null) {
            peacockManager.onPause();
        }
    }

    public void loadItems(int pageIndex) {
        new GameCenterPageLoadThread(this, pageIndex).start();
    }

    /**
     * Reports the banner child at position only if the position is inside bannerList, the page is
     * visible, the header is at the top and the host's current tab is 0; the cast requires the
     * activity to be an AppsAndGameActivity.
     */
    final void playItemAnimation(int position) {
        if (bannerList != null && position < bannerList.size() && visible
                && isListAtTop() && ((AppsAndGameActivity) activity).getCurrentTab() == 0)
            // banner可见时上报曝光
            reportExposure((ViewGroup) bannerView.getChildAt(position));
    }

    void reportExposure(ViewGroup container) {
        // Exposure is measured below the status bar plus 48 dp, e.g. a 24 px status bar at density
        // 2 gives 24 + 96 = 120 px, down to the configured screen height.
        int top = ViewUtils.getStatusBarHeight(activity) + ViewUtils.dip2px(activity, 48.0F);
        int attr = AppConfig.screenHeight;
        ETADExposureUtil.reportExposure(container, top, attr);
    }
}
