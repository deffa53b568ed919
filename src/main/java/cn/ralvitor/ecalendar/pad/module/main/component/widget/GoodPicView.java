/*
 * Shows a swipeable gallery of background pictures built from cached feed data, using three
 * MainBgView pages inside a horizontal flow view that are rebound as the user flips. The
 * constructor inflates and wires the views, then builds the list from cache (or starts a fetch
 * when the cache is empty) and binds the pages around currentIndex. beanList, currentIndex,
 * flowView, context and handler are package fields shared with the flip listener, the dialog click
 * listeners and the background tasks. Those tasks send their results back through the main-looper
 * handler.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.ralvitor.ecalendar.pad.MainBgView;
import cn.ralvitor.ecalendar.pad.bean.DateBean;
import cn.ralvitor.ecalendar.pad.bean.LifeTimeMainBgBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.MemoryHelper;
import cn.ralvitor.ecalendar.pad.common.MyFlowViewHorizontal;
import cn.ralvitor.ecalendar.pad.common.OptionDialog;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.remind.UnLockView;
import cn.ralvitor.ecalendar.pad.tools.life.LifeDetailsActivity;
import cn.ralvitor.ecalendar.pad.tools.life.circle.LifeCircleRequest;
import cn.ralvitor.ecalendar.pad.tools.life.cycle.LifeTimeComparator;
import cn.ralvitor.ecalendar.pad.tools.share.ShareGalleryActivity;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class GoodPicView extends FrameLayout implements View.OnAttachStateChangeListener{
    MyFlowViewHorizontal flowView;
    Context context;
    /**
     * Sorted by LifeTimeComparator once built. currentIndex indexes into this list and starts at
     * its last element.
     */
    ArrayList<LifeTimeMainBgBean> beanList = new ArrayList<>();
    int currentIndex;
    boolean hasLoaded;
    boolean isPraising;
    private OptionDialog saveDialog;
    private LifeCircleRequest dataLoader;
    /**
     * Times of the dateBeans already added to beanList, so that two entries with the same time
     * appear only once.
     */
    private ArrayList<Long> timeKeyList = new ArrayList<>();
    protected ApplicationManager appManager = null;
    private UnLockView unLockView;
    private final int refreshMsgWhat = 4003;
    private final int saveResultMsgWhat = 4004;
    /**
     * Bound to the main looper, so messages sent from background tasks are handled on the UI
     * thread, where views may be touched.
     */
    Handler handler = new MainHandler(this,Looper.getMainLooper());

    public GoodPicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.appManager = ApplicationManager.getInstance();
        // initView must run first, because getBgData binds data into the pages that initView
        // creates.
        initView();
        getBgData();
    }

    /**
     * 界面初始化
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_life_time_gallery_detail, this, true);
        unLockView = (UnLockView) findViewById(R.id.unLockView);
        flowView = (MyFlowViewHorizontal) findViewById(R.id.myflowview);
        flowView.setIsUseAnimationWhenScroll(false);
        flowView.setMyFlowViewHorizontalListener(new FlowPageListener(this));

        unLockView.setScrollOnListener(new GoodPicUnlockListener(this));

        // Only three pages exist, for previous, current and next; flipping changes their contents,
        // not the pages themselves.
        MainBgView preBgView = new MainBgView(context, 1,true, false);
        MainBgView currentBgView = new MainBgView(context, 1,true, false);
        MainBgView nextBgView = new MainBgView(context, 1,true, false);
        flowView.setViews(preBgView, currentBgView, nextBgView);
        preBgView.setMainBgViewCallBack(new MainBgCallback());
        currentBgView.setMainBgViewCallBack(new MainBgCallback());
        nextBgView.setMainBgViewCallBack(new MainBgCallback());
    }

    private void praiseInBackground() {
        new PraiseTask(this).start();
    }

    private class MainBgCallback implements MainBgView.MainBgViewCallback {

        @Override
        public void onCoverClick() {
            // Tapping the cover hides the whole gallery.
            setVisibility(GONE);
        }

        @Override
        public void onZanClick() {
            praiseInBackground();
        }

        @Override
        public void onCommentClick() {
            // This guard keeps an empty or unbuilt list from throwing when the comment button is
            // pressed.
            if (currentIndex >= 0 && currentIndex < beanList.size()) {
                Intent intent2 = new Intent(context, LifeDetailsActivity.class);
                intent2.putExtra("tid", "" + beanList.get(currentIndex).tid);
                intent2.putExtra("isFromLifeCircle", true);
                context.startActivity(intent2);
            }
        }

        @Override
        public void onCoverLongClick() {
            showSaveDialog();
        }

        @Override
        public void onMoreClick() {
            ShareGalleryActivity.start(context, ((MainBgView) flowView.getNowSelectView()).getBgData(), false);
        }
    }

    private void showSaveDialog() {
        // The dialog is built once, on the first long press, and reused afterwards.
        if (saveDialog == null) {
            saveDialog = new OptionDialog(context);
            saveDialog.setTitle(R.string.save_to_photo_title);
            saveDialog.setFirstOption(R.string.save_to_photo, new SaveToPhotoClickListener(this));
            saveDialog.setSecondOption(R.string.save_to_wallpaper, new WallpaperClickListener(this));
        }
        // A dialog needs a running Activity context; with any other context the long press shows
        // nothing.
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            saveDialog.show();
        }
    }


    private void getBgData() {
        if (dataLoader == null) {
            dataLoader = new LifeCircleRequest(GoodPicView.class.getName());
        }
        ArrayList<LifeTimeMainBgBean> list = dataLoader.getCachedMainBgList(context);
        // With no cached list, a fetch is started and no page is bound here.
        if (list == null || list.size() == 0) {
            dataLoader.fetchMainBg(context);
            return;
        }
        buildBgList(list);
        resetBgView();
    }

    /**
     * Expands each cached entry whose time is at or before today's cutoff into one entry per date
     * from ViewUtils.getCycleDates, skipping dates whose time is already listed. For example, an
     * entry whose cycle yields three dates adds three copies that share its data, each with its
     * own dateBean. A later entry falling on one of those times is dropped.
     */
    private void buildBgList(ArrayList<LifeTimeMainBgBean> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        timeKeyList.clear();
        beanList.clear();
        Calendar currentCalendar = Calendar.getInstance();
        // Only the hour and minute are set, so the cutoff is today at 23:59 with the current
        // seconds. Entries later today still count, while entries on future days are skipped.
        currentCalendar.set(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), currentCalendar.get(Calendar.DAY_OF_MONTH), 23, 59);
        long curTime = currentCalendar.getTimeInMillis();
        for (int i = 0; i < list.size(); i++) {
            LifeTimeMainBgBean l = list.get(i);
            long nextRemindTime = l.time;
            if (nextRemindTime <= curTime) {
                ArrayList<DateBean> dates = ViewUtils.getCycleDates(nextRemindTime, l.cycle);
                // With a single date, the else branch reads dates.get(0), so getCycleDates must
                // return at least one date.
                if (dates.size() > 1) {
                    for (int j = 0; j < dates.size(); j++) {
                        // Copies carry the same data with a different dateBean, so the source bean
                        // itself is changed only in the single-date branch.
                        LifeTimeMainBgBean lifeTimeMainBgBeanT = new LifeTimeMainBgBean();
                        lifeTimeMainBgBeanT.setData(l.getData());
                        lifeTimeMainBgBeanT.dateBean = dates.get(j);
                        if (!timeKeyList.contains(lifeTimeMainBgBeanT.dateBean.time)) {
                            timeKeyList.add(lifeTimeMainBgBeanT.dateBean.time);
                            // Inserting at the front does not decide the order, because the sort
                            // below reorders the list.
                            beanList.add(0, lifeTimeMainBgBeanT);
                        }
                    }
                } else {
                    l.dateBean = dates.get(0);
                    if (!timeKeyList.contains(l.dateBean.time)) {
                        timeKeyList.add(l.dateBean.time);
                        beanList.add(0, l);
                    }
                }
            }
        }
        if (beanList.size() > 0) {
            LifeTimeComparator lifeTimeComparator = new LifeTimeComparator();
            Collections.sort(beanList, lifeTimeComparator);
            // If no entry qualified, currentIndex is left unchanged.
            currentIndex = beanList.size() - 1;
        }
    }

    /**
     * Binds the current bean and its two neighbours into the three pages. The gallery is hidden
     * when the list is empty or when binding throws.
     */
    private void resetBgView() {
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
                updateFlowState();
            } else {
                setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setVisibility(GONE);
        }
    }

    /**
     * Enables both directions, then disables the edge ones: index 0 blocks right flips and the
     * last index blocks left flips. A one-item list blocks both.
     */
    public void updateFlowState() {
        flowView.setIsCanFlip(true, true);// 设置左右翻动状态为可用
        if (currentIndex <= 0) {// 第一页，禁用向右滚动
            flowView.setIsCanRightFlip(false);
        }
        if (currentIndex >= beanList.size() - 1) {// 最后一页，禁用向左滚动
            flowView.setIsCanLeftFlip(false);
        }
    }


    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Dropping pending messages stops a toast or praise refresh from running against a
        // detached view.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (saveDialog != null) saveDialog.dismiss();
    }
}
