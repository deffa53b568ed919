/*
 * Shows a full-screen, swipeable gallery of life-cycle background entries, using three MainBgView
 * pages that MyFlowViewHorizontal recycles around currentIndex. loadData fills beanList either
 * from a JSON array in the intent or, when from is 1, from LifeCircleRequest's cache. It then
 * binds the current, previous and next pages and starts ad loads whose results return through
 * GalleryMessageHandler. FlowFlipListener shifts currentIndex on each flip and calls
 * refreshFlowViews. EventBus events trigger one reload and update like and comment counts. The
 * page callbacks open sharing or comments, start saving, or return to the main tab.
 */
package cn.ralvitor.ecalendar.pad.tools.life.cycle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.MainBgView;
import cn.ralvitor.ecalendar.pad.bus.event.LikeChangeEvent;
import cn.ralvitor.ecalendar.pad.bus.event.MainBgRefreshEvent;
import cn.ralvitor.ecalendar.pad.bean.AdConfig;
import cn.ralvitor.ecalendar.pad.bean.DateBean;
import cn.ralvitor.ecalendar.pad.bean.LifeTimeMainBgBean;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.MemoryHelper;
import cn.ralvitor.ecalendar.pad.common.MyFlowViewHorizontal;
import cn.ralvitor.ecalendar.pad.common.OptionDialog;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.pad.night.NightTalkManager;
import cn.ralvitor.ecalendar.pad.permission.PermissionUtils;
import cn.ralvitor.ecalendar.pad.remind.UnLockView;
import cn.ralvitor.ecalendar.pad.tools.life.LifeDetailsActivity;
import cn.ralvitor.ecalendar.pad.tools.life.circle.LifeCircleRequest;
import cn.ralvitor.ecalendar.pad.tools.share.ShareGalleryActivity;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONArray;

/**
 * 生命周期的大图浏览
 */

public class LifeTimeGalleryDetailActivity extends EFragmentActivity {

    /**
     * Holds the three MainBgView pages set in onCreate; the helper classes in this package cast
     * its pages to MainBgView.
     */
    MyFlowViewHorizontal flowView;

    private UnLockView unLockView;

    /**
     * Entries in display order; currentIndex points into it, and refreshFlowViews stops flips past
     * either end.
     */
    ArrayList<LifeTimeMainBgBean> beanList = new ArrayList<>();
    /**
     * Dates already added by filterAndSortBeans, used to drop a second entry for the same date.
     */
    private ArrayList<Long> timestamps = new ArrayList<>();
    int currentIndex;

    private int fromType = 0;
    private LifeCircleRequest cache;
    /**
     * Set to this in onCreate; helper classes use it to start activities, build dialogs and show
     * toasts.
     */
    Activity activity;

    boolean isDataLoaded;
    /**
     * Limits reloading from MainBgRefreshEvent to the first event.
     */
    private boolean hasReloaded = false;
    private boolean isNightMode;

    private OptionDialog saveDialog;

    /**
     * Ad config from message 4000; applied to the selected page on arrival and again on each flip.
     */
    AdConfig pendingNightTalkBean;

    /**
     * Ad config from message 4005; given to every page and to each page rebound after a flip.
     */
    AdConfig nightTalkBean;

    /**
     * Codes sent to handler; GalleryMessageHandler's switch uses the same literal numbers.
     */
    private final int MSG_REFRESH = 4003;
    private final int MSG_SAVE = 4004;

    /**
     * Bound to the main looper, so its messages are handled on the UI thread, even when sent from
     * another thread.
     */
    Handler handler = new GalleryMessageHandler(this, Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.layout_life_time_gallery_detail);
        // Paired with the unregister in onDestroy; needed for both onEventMainThread methods to
        // receive events.
        EventBus.getDefault().register(this);
        // A value of 1 loads from LifeCircleRequest; any other value reads the "array" and "position"
        // extras.
        fromType = getIntent().getIntExtra("from", 0);
        unLockView = (UnLockView) findViewById(R.id.unLockView);
        flowView = (MyFlowViewHorizontal) findViewById(R.id.myflowview);
        flowView.setIsUseAnimationWhenScroll(false);
        flowView.setMyFlowViewHorizontalListener(new FlowFlipListener(this));
        unLockView.setScrollOnListener(new UnLockScrollListener(this));
        if (ViewUtils.isNightMode(this)) {
            isNightMode = true;
        }
        // Three pages cover the previous, current and next entries; each gets its own
        // GalleryPageListener.
        MainBgView mainBgView1 = new MainBgView(this, 1, isNightMode, false);
        MainBgView mainBgView2 = new MainBgView(this, 1, isNightMode, false);
        MainBgView mainBgView3 = new MainBgView(this, 1, isNightMode, false);
        flowView.setViews(mainBgView1, mainBgView2, mainBgView3);
        mainBgView1.setMainBgViewCallBack(new GalleryPageListener());
        mainBgView2.setMainBgViewCallBack(new GalleryPageListener());
        mainBgView3.setMainBgViewCallBack(new GalleryPageListener());
        // Runs after setViews because loadData binds entries into the three pages.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public boolean isSwipeEnabled() {
        return false;
    }

    /**
     * Only the first MainBgRefreshEvent reloads; later ones are ignored, so at most two loads happen.
     */
    public void onEventMainThread(MainBgRefreshEvent event) {
        if (!hasReloaded) {
            hasReloaded = true;
            loadData();
        }
    }

    private void loadData() {
        if (fromType == 1) {
            if (cache == null)
                cache = new LifeCircleRequest(LifeTimeGalleryDetailActivity.class.getName());

            ArrayList<LifeTimeMainBgBean> list = cache.getCachedMainBgList(activity);
            // With an empty cache this only starts a request and returns; a later MainBgRefreshEvent
            // calls loadData once more.
            if (list == null || list.size() == 0) {
                cache.fetchMainBg(activity);
                return;
            }
            // Rebuilds beanList and sets currentIndex to the last entry after sorting.
            filterAndSortBeans(list);

        } else {
            Intent intent = getIntent();
            // The starting page comes from the intent, defaulting to 0.
            currentIndex = intent.getIntExtra("position", 0);
            String array = getIntent().getStringExtra("array");
            if (TextUtils.isEmpty(array)) {
                exitActivity();
            }
            try {
                JSONArray jsonArray = new JSONArray(array);
                // Cleared so a second load does not append to the first.
                beanList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    LifeTimeMainBgBean bean = new LifeTimeMainBgBean();
                    bean.parseJson(jsonArray.optString(i));
                    beanList.add(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
                exitActivity();
            }
        }
        // Only indices inside beanList are bound, so on the first entry the previous page stays
        // unbound, and on the last entry the next page does.
        try {
            if (beanList.size() > 0) {
                if (currentIndex >= 0 && currentIndex < beanList.size()) {
                    MemoryHelper.release();
                    ((MainBgView) flowView.getNowSelectView()).bindBg(beanList.get(currentIndex), 1);
                }
                if (currentIndex - 1 >= 0 && currentIndex - 1 < beanList.size()) {
                    ((MainBgView) flowView.getPreView()).bindBg(beanList.get(currentIndex - 1), 1);
                }
                if (currentIndex + 1 >= 0 && currentIndex + 1 < beanList.size()) {
                    ((MainBgView) flowView.getNextView()).bindBg(beanList.get(currentIndex + 1), 1);
                }
                refreshFlowViews();
                // Both ad calls receive handler, so their results arrive later as messages to
                // GalleryMessageHandler.
                NightTalkManager.fetchDetailAd(getApplicationContext(), handler);
                NightTalkManager.loadRadioAd(getApplicationContext(), handler);
            } else {
                // An empty list closes the activity; any exception while binding closes it too.
                exitActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
            exitActivity();
        }
    }

    /**
     * One instance per page; each callback acts on the selected page or currentIndex, not on the
     * page that raised it.
     */
    class GalleryPageListener implements MainBgView.MainBgViewCallback {

        private GalleryPageListener() {
        }

        @Override
        public void onMoreClick() {
            ShareGalleryActivity.start(LifeTimeGalleryDetailActivity.this, ((MainBgView) flowView.getNowSelectView()).getBgData(), false);
        }

        @Override
        public void onCoverLongClick() {
            // Saving needs storage permission; SavePermissionCallback decides what happens after
            // the request.
            PermissionUtils.requestPermissions(LifeTimeGalleryDetailActivity.this, new SavePermissionCallback(LifeTimeGalleryDetailActivity.this), "android.permission.WRITE_EXTERNAL_STORAGE");
        }

        @Override
        public void onZanClick() {
            // Starts a LifeLoadThread bound to this activity on each like click.
            loadBeansInBackground();
        }

        @Override
        public void onCommentClick() {
            // Passes the entry id as a string extra; does nothing when currentIndex lies outside
            // beanList.
            if (currentIndex >= 0 && currentIndex < beanList.size()) {
                Intent intent = new Intent(activity, LifeDetailsActivity.class);
                intent.putExtra("tid", beanList.get(currentIndex).id + "");
                intent.putExtra("isFromLifeCircle", true);
                activity.startActivity(intent);
            }
        }

        @Override
        public void onCoverClick() {
            // jumpToMainTab runs before finish so MainActivity can be started while this activity
            // still exists.
            jumpToMainTab();
            finish();
            overridePendingTransition(0, R.anim.life_time_gallery_exit);
        }

    }

    /**
     * 处理数据：保留截至今天的记录，按日期展开、去重并排序
     */
    private void filterAndSortBeans(ArrayList<LifeTimeMainBgBean> list) {
        if (list != null && list.size() > 0) {
            timestamps.clear();
            beanList.clear();
            Calendar calendar = Calendar.getInstance();
            // The cutoff is today at 23:59 local time; seconds and milliseconds keep their current
            // values, so entries up to the end of that minute pass.
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 23, 59);
            long currentTime = calendar.getTimeInMillis();
            for (int i = 0; i < list.size(); i++) {
                LifeTimeMainBgBean bean = list.get(i);
                // Entries dated after the cutoff are dropped.
                if (bean.time <= currentTime) {
                    // Each entry is expanded into its cycle dates; when there are several, each
                    // date gets a copy made by a JSON round trip so every copy carries its own
                    // dateBean.
                    ArrayList<DateBean> dateBeans = ViewUtils.getCycleDates(bean.time, bean.cycleType);
                    if (dateBeans.size() > 1) {
                        for (int j = 0; j < dateBeans.size(); j++) {
                            LifeTimeMainBgBean entity = new LifeTimeMainBgBean();
                            entity.parseJson(bean.toJson());
                            entity.dateBean = dateBeans.get(j);
                            // The first entry to claim a date keeps it. Example: two entries that
                            // both expand to the same day leave a single bean for that day.
                            if (!timestamps.contains(entity.dateBean.time)) {
                                timestamps.add(entity.dateBean.time);
                                // Inserting at the front reverses the input order; the sort below
                                // sets the final order.
                                beanList.add(0, entity);
                            }


                        }

                    } else {
                        // With one date, the bean from the passed list is reused and its dateBean
                        // field is changed in place.
                        bean.dateBean = dateBeans.get(0);

                        if (!timestamps.contains(bean.dateBean.time)) {
                            timestamps.add(bean.dateBean.time);
                            beanList.add(0, bean);
                        }
                    }

                }

            }


            if (beanList.size() > 0) {
                LifeTimeComparator comparator = new LifeTimeComparator();
                Collections.sort(beanList, comparator);
                // The gallery opens on the last entry of the sorted list.
                currentIndex = beanList.size() - 1;
            }
        }
    }

    public void onEventMainThread(LikeChangeEvent event) {
        if (beanList.size() > 0) {
            for (int i = 0; i < beanList.size(); i++) {
                LifeTimeMainBgBean bean = beanList.get(i);
                // Ids are compared as strings; the break below means only the first matching bean
                // changes.
                if (TextUtils.equals(bean.id + "", event.id)) {
                    boolean shouldRefresh = true;
                    // Type -1 is a like toggle. An event that repeats the current status changes
                    // nothing and sends no refresh; for example, isLike true on a bean with
                    // likeStatus 1 leaves likeCount as it was.
                    if (event.type == -1) {
                        if (event.isLike) {
                            if (bean.likeStatus == 0) {
                                bean.likeStatus = 1;
                                bean.likeCount++;
                            } else {
                                shouldRefresh = false;
                            }

                        } else {
                            if (bean.likeStatus == 1) {
                                bean.likeStatus = 0;
                                // likeCount and commentCount are not decremented below zero.
                                if (bean.likeCount >= 1) {
                                    bean.likeCount--;
                                }
                            } else {
                                shouldRefresh = false;
                            }
                        }
                    } else if (event.type == 0) {
                        bean.commentCount++;
                    } else if (event.type == 1) {
                        if (bean.commentCount >= 1) {
                            bean.commentCount--;
                        }
                    }
                    if (shouldRefresh) {
                        // The redraw goes through the handler as message 4003 and affects only the
                        // selected page.
                        handler.sendEmptyMessage(MSG_REFRESH);
                    }

                    break;
                }
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Called before super so MainActivity can be started while this activity is still running.
        jumpToMainTab();
        super.onBackPressed();
        overridePendingTransition(0, R.anim.life_time_gallery_exit);
    }

    final void showSaveDialog() {
        // Built once on first use and reused on later calls.
        if (saveDialog == null) {
            saveDialog = new OptionDialog(activity);
            saveDialog.setTitle(R.string.save_to_photo_title);
            saveDialog.setFirstItem(R.string.save_to_photo, new SaveOptionListener(this));
            saveDialog.setSecondItem(R.string.save_to_wallpaper, new SetWallpaperListener(this));
        }
        saveDialog.show();
    }

    private void jumpToMainTab() {
        // Starts MainActivity on tab 3 with tab id 71, but only when appManager reports no
        // activities.
        if (appManager.getActivityCount() <= 0) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra(MainActivity.EXTRA_LAUNCH_TYPE, 1);
            intent.putExtra("jumpToTab", 3);
            intent.putExtra("tab_id", "71");
            activity.startActivity(intent);
        }

    }

    public void refreshFlowViews() {
        // The base activity's gesture is on only at the first entry, and only while appManager
        // reports other activities.
        if (currentIndex <= 0 && appManager.getActivityCount() > 0) {
            setGestureEnabled(true);
        } else {
            setGestureEnabled(false);
        }
        // Both directions are allowed first, then the ends are closed. Example: with 5 beans and
        // currentIndex 4, left flips are blocked and right flips, which go back, stay allowed.
        // With one bean both are blocked.
        flowView.setIsCanFlip(true, true);
        if (currentIndex <= 0) {
            flowView.setIsCanRightFlip(false);
        }
        if (currentIndex >= beanList.size() - 1) {
            flowView.setIsCanLeftFlip(false);
        }
    }

    private void loadBeansInBackground(){
        new LifeLoadThread(this).start();
    }
}
