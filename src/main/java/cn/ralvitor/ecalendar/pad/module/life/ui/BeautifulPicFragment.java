/*
 * Shows a swipeable gallery of background pictures in a ViewFlipper that alternates between two
 * MainBgView pages, mPageA and mPageB. Picture lists arrive through showGallery, which replaces
 * the list and starts at its last entry, and appendGallery, which merges new entries. Both go
 * through buildTimeGallery: it expands each entry into one copy per cycle date, drops dates after
 * today and dates already present, then sorts. showNextPage and showPreviousPage move
 * mCurrentIndex, bind the off-screen page, slide it in and log a swipe event. handleTouch maps
 * taps to share, like, comment and ad actions, and ad config is delivered to the pages through
 * mHandler as mMsgAdLoaded.
 */
package cn.ralvitor.ecalendar.pad.module.life.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.MainBgView;
import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.bean.AdBean;
import cn.ralvitor.ecalendar.pad.bean.AdConfig;
import cn.ralvitor.ecalendar.pad.bean.DateBean;
import cn.ralvitor.ecalendar.pad.bean.LifeTimeMainBgBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.AnalyticsTracker;
import cn.ralvitor.ecalendar.pad.common.MemoryHelper;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.OptionDialog;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseMvpFragment;
import cn.ralvitor.ecalendar.pad.common.ui.DelayedExecutor;
import cn.ralvitor.ecalendar.pad.lifecycle.presenter.TimeGalleryPresenter;
import cn.ralvitor.ecalendar.pad.lifecycle.view.TimeGalleryView;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkCustomView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.life.component.widget.MainBgViewContainer;
import cn.ralvitor.ecalendar.pad.tools.life.LifeDetailsActivity;
import cn.ralvitor.ecalendar.pad.tools.life.circle.LifeCircleRequest;
import cn.ralvitor.ecalendar.pad.tools.life.cycle.LifeTimeComparator;
import cn.ralvitor.ecalendar.pad.tools.share.ShareGalleryActivity;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.ADEventBean;
import cn.psea.sdk.PeacockManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class BeautifulPicFragment extends BaseMvpFragment<TimeGalleryPresenter, TimeGalleryView> implements TimeGalleryView {

    MainBgViewContainer mMainBgView;
    ViewFlipper mViewFlipper;
    TextView mBackTxt;
    RelativeLayout mEmptyLayout;

    /**
     * The two pages are created once in showGallery; on every page change the one not on screen is
     * rebound to the new entry and inserted at index 0 of the flipper.
     */
    private MainBgView mPageA;
    private MainBgView mPageB;

    /**
     * BeautifulPicHandlerCallback switches on the same literal values, 4003, 4004 and 4005, so
     * these values and its cases must change together.
     */
    private final int mMsgRefreshBg = 4003;
    private final int mMsgToast = 4004;
    private final int mMsgAdLoaded = 4005;

    /**
     * Built in the constructor with a callback bound to this fragment, so messages can be sent
     * before any view exists.
     */
    DelayedExecutor mHandler;
    private ETNetworkCustomView mNetworkImageView;

    private LifeCircleRequest mTimeGalleryHelper;
    /**
     * Set only by the handler callback on mMsgAdLoaded in this code, so it is null until the first
     * ads arrive; every page bind passes it on.
     */
    AdConfig mGalleryAd;
    boolean mLoadFlag;
    /**
     * Kept across onCreateView calls so the inflated tree, the flipper children and the gallery
     * state survive when the fragment's view is recreated.
     */
    private View mRootView;

    public BeautifulPicFragment() {
        mHandler = new DelayedExecutor(new BeautifulPicHandlerCallback(this));
    }

    /**
     * handleTouch calls this when the zanText view is tapped; the work runs on a new PraiseThread
     * that holds this fragment.
     */
    private void loadAdThread() {
        PraiseThread thread = new PraiseThread(this);
        thread.start();
    }

    /**
     * If the cached config already holds ads, they reach the pages through the handler as
     * mMsgAdLoaded. Otherwise AdLoadRunnable is queued on the shared executor with the same
     * manager, settings and possibly null config.
     */
    private void loadAdData() {
        PeacockManager peacockManager = PeacockManager.getInstance(ApplicationManager.appContext, AppConstants.PEACOCK_KEY);
        String json = peacockManager.getCommonADJSONData(ApplicationManager.appContext, 63, "detail_ad");
        SettingsManager settingsManager = SettingsManager.getInstance(ApplicationManager.appContext);
        AdConfig config = AdConfig.parse(json, settingsManager);
        if (config != null && config.ads.size() > 0) {
            if (mHandler != null) {
                Message msg = new Message();
                msg.what = mMsgAdLoaded;
                msg.obj = config;
                mHandler.sendMessage(msg);
            }
        } else {
            ApplicationManager.getInstance().executeBackground(new AdLoadRunnable(this, peacockManager, settingsManager, config));
        }

    }

    /**
     * Sorted by LifeTimeComparator; mCurrentIndex indexes it and mCurrentBean is normally the
     * entry at that index.
     */
    private ArrayList<LifeTimeMainBgBean> mBgList;
    LifeTimeMainBgBean mCurrentBean;
    /**
     * Holds the dateBean.time of every entry in mBgList, so a second entry with the same date is
     * never added; it is reset only when mBgList is rebuilt.
     */
    private ArrayList<Long> mTimeKeys = new ArrayList<>();
    /**
     * Header offset passed to every page bind; 0 is the start value, and while it is 0
     * onSavePicRequested shows nothing.
     */
    private int mScrollOffset = 0;

    private void initTimeGallery() {
        if (mTimeGalleryHelper == null) {
            mTimeGalleryHelper = new LifeCircleRequest(BeautifulPicFragment.class.getName());
        }
        // Runs only on the first inflation, from onCreateView.
        presenter.initTimeGallery(getActivity());
    }

    /**
     * 预加载相邻图片
     */
    final void preloadAdjacentImages() {
        // Only the two neighbours are loaded, through one off-layout view that is created once and
        // reused. Example: with 5 entries and mCurrentIndex 4, only index 3 is loaded; at index 0
        // only index 1 is.
        if (isAdded() && getActivity() != null) {
            if (mNetworkImageView == null) {
                mNetworkImageView = new ETNetworkCustomView(getActivity());
            }
            if (mCurrentIndex + 1 < mBgList.size()) {
                mNetworkImageView.loadImage(mBgList.get(mCurrentIndex + 1).imageUrl, -1);
            }
            if (mCurrentIndex - 1 >= 0 && mCurrentIndex - 1 < mBgList.size()) {
                mNetworkImageView.loadImage(mBgList.get(mCurrentIndex - 1).imageUrl, -1);
            }
        }
    }

    private OptionDialog mSaveDialog;

    private void showSaveDialog() {
        if (isAdded() && getActivity() != null) {
            // The dialog is built once and reused: the first option uses SaveClickListener, and
            // the second captures the shown page and sets it as wallpaper.
            if (mSaveDialog == null) {
                mSaveDialog = new OptionDialog(getActivity());
                mSaveDialog.setTitle(R.string.save_to_photo_title);
                mSaveDialog.setFirstOption(R.string.save_to_photo, new SaveClickListener(this));
                mSaveDialog.setSecondOption(R.string.save_to_wallpaper, new SetWallpaperClickListener(this));
            }
            mSaveDialog.show();
        }
    }

    @Override
    protected Class<TimeGalleryPresenter> getPresenterClass() {
        return TimeGalleryPresenter.class;
    }

    @Override
    protected Class<TimeGalleryView> getViewClass() {
        return TimeGalleryView.class;
    }

    public void onSavePicRequested() {
        if (mScrollOffset != 0)
            showSaveDialog();
    }

    /**
     * Set true when a slide animation starts; while it is true a swipe changes neither the index
     * nor the pages.
     */
    boolean mIsAnimating = false;
    boolean isPraising;

    private int mCurrentIndex;

    public void showPreviousPage() {
        if (isAdded() && getActivity() != null) {
            // The page must be on screen and the index inside the list, or the swipe is ignored.
            if (mViewFlipper == null || mViewFlipper.getCurrentView() == null
                    || mBgList == null || mBgList.isEmpty() || mCurrentIndex >= mBgList.size()) {
                return;
            }
            // Near the start of the list, indexes 0 to 3, more pictures are requested with false
            // so the list can grow before index 0 is reached.
            if (mCurrentIndex <= 3) {
                presenter.requestTimeGallery(getActivity(), false);
            }
            // At index 0 only a toast is shown and the index stays the same.
            if (mCurrentIndex <= 0) {
                ViewUtils.showToast(ApplicationManager.appContext, R.string.main_mg_no_pre);
            } else if (!mIsAnimating) {
                MemoryHelper.trimMemory();
                MemoryHelper.clearCache();
                mCurrentIndex--;
                mCurrentBean = mBgList.get(mCurrentIndex);
                // The flipper holds at most two children: the shown page and, after an earlier
                // slide, the old page at index 1. That old page is removed so it can be re-added
                // at index 0.
                int count = mViewFlipper.getChildCount();
                if (2 == count) {
                    mViewFlipper.removeViewAt(1);
                }
                View view = mViewFlipper.getCurrentView();
                // The page on screen stays where it is, and the other page is bound to the new
                // current entry.
                if (view == mPageA) {
                    mViewFlipper.addView(mPageB, 0);
                    mPageB.bindBg(mCurrentBean, mScrollOffset);
                    mPageB.updateGalleryAd(mGalleryAd, true);
                } else {
                    mViewFlipper.addView(mPageA, 0);
                    mPageA.bindBg(mCurrentBean, mScrollOffset);
                    mPageA.updateGalleryAd(mGalleryAd, true);
                }

                // With no child before the add there is nothing to slide from, so the new page
                // becomes the only child without an animation.
                if (0 != count) {
                    mIsAnimating = true;
                    mViewFlipper.setInAnimation(ApplicationManager.appContext, R.anim.main_right_in);
                    mViewFlipper.setOutAnimation(ApplicationManager.appContext, R.anim.main_right_out);
                    mViewFlipper.getInAnimation().setAnimationListener(new ViewFlipAnimListener(this));
                    mViewFlipper.setDisplayedChild(0);
                }

                // getHandler needs the view to be attached to a window; 1002 is sent to the
                // handler of the page that is now current.
                mViewFlipper.getCurrentView().getHandler().sendEmptyMessage(1002);

                // orient is "2" for this backward swipe and "1" in showNextPage; the other fields
                // and the event name are the same.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("path", "cn.ralvitor.ecalendar.pad.ECalendarFragment");
                    obj.put("orient", "2");
                    obj.put("components", "scr_saver");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ViewUtils.log("peacock---->args:" + obj.toString());
                PeacockManager instance = PeacockManager.getInstance(ApplicationManager.appContext, AppConstants.PEACOCK_KEY);
                instance.onEvent(ApplicationManager.appContext, "scr-swipe", obj);
            }
        }
    }

    public boolean isLastPage() {
        if (isAdded() && getActivity() != null) {
            // True when the shown entry is the last one after sorting; false before any gallery
            // exists or while the fragment is detached.
            return mBgList != null && mCurrentIndex == mBgList.size() - 1;
        } else {
            return false;
        }
    }

    public void onEmptyLayoutClick() {
        if (isAdded() && getActivity() != null) {
            mEmptyLayout.setVisibility(View.GONE);
            // The empty layout is hidden before the reload, so it stays hidden unless
            // showLoadError is called again.
            presenter.requestTimeGallery(getActivity(), true);
        }
    }

    public void refreshMainBg() {
        if (isAdded() && getActivity() != null) {
            if (mMainBgView != null) {
                mMainBgView.hideSlideRefresher();
            }
        }
    }

    @Override
    public void showLoadError() {
        if (isAdded() && getActivity() != null)
            mEmptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, and returning the kept tree still attached to an old
        // container would make adding it fail. So later calls detach it, and only the first call
        // inflates and starts loading.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_main_drop_pic, container, false);
            ButterKnife.bind(this, mRootView);
            initTimeGallery();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    public void showNextPage(int dragDistance) {
        if (isAdded() && getActivity() != null) {
            if (mViewFlipper == null || mViewFlipper.getCurrentView() == null
                    || mBgList == null || mBgList.isEmpty() || mCurrentIndex >= mBgList.size()) {
                return;
            }
            // At the last entry a drag does not change the page; it shows the slide refresher with
            // the drag distance.
            if (mCurrentIndex >= mBgList.size() - 1) {
                mMainBgView.showSlideRefresher(dragDistance, 0);
            } else if (!mIsAnimating) {
                MemoryHelper.trimMemory();
                MemoryHelper.clearCache();
                mCurrentIndex++;
                mCurrentBean = mBgList.get(mCurrentIndex);
                // This is the same page swap as in showPreviousPage, but the index moves up and
                // the slide uses the left animations.
                int count = mViewFlipper.getChildCount();
                if (2 == count) {
                    mViewFlipper.removeViewAt(1);
                }
                View view = mViewFlipper.getCurrentView();
                if (view == mPageA) {
                    mViewFlipper.addView(mPageB, 0);
                    mPageB.bindBg(mCurrentBean, mScrollOffset);
                    mPageB.updateGalleryAd(mGalleryAd, true);
                } else {
                    mViewFlipper.addView(mPageA, 0);
                    mPageA.bindBg(mCurrentBean, mScrollOffset);
                    mPageA.updateGalleryAd(mGalleryAd, true);
                }

                if (0 != count) {
                    mIsAnimating = true;
                    mViewFlipper.setInAnimation(ApplicationManager.appContext, R.anim.main_left_in);
                    mViewFlipper.setOutAnimation(ApplicationManager.appContext, R.anim.main_left_out);
                    mViewFlipper.getInAnimation().setAnimationListener(new ViewFlipAnimListener(this));
                    mViewFlipper.setDisplayedChild(0);
                }

                mViewFlipper.getCurrentView().getHandler().sendEmptyMessage(1002);

                JSONObject obj = new JSONObject();
                try {
                    obj.put("path", "cn.ralvitor.ecalendar.pad.ECalendarFragment");
                    obj.put("orient", "1");
                    obj.put("components", "scr_saver");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ViewUtils.log("peacock---->args:" + obj.toString());
                PeacockManager instance = PeacockManager.getInstance(ApplicationManager.appContext, AppConstants.PEACOCK_KEY);
                instance.onEvent(ApplicationManager.appContext, "scr-swipe", obj);
            }
        }
    }

    public void setRefreshAlpha(int alpha) {
        if (isAdded() && getActivity() != null) {
            // The cast relies on every flipper child being a MainBgView, which holds for all
            // children this class adds.
            if (mViewFlipper != null && mViewFlipper.getCurrentView() != null) {
                ((MainBgView) mViewFlipper.getCurrentView()).setRefreshAlpha(alpha);
            }
        }
    }

    public void setScrollOffset(int headY) {
        if (isAdded() && getActivity() != null) {
            // Only stored: the page on screen is not rebound, and the new value reaches pages
            // bound after this call.
            this.mScrollOffset = headY;
        }
    }

    @Override
    public void appendGallery(ArrayList<LifeTimeMainBgBean> lifeTimeBeans) {
        if (lifeTimeBeans != null && !lifeTimeBeans.isEmpty()) {
            // With initCurrent false the existing entries and date keys are kept, so entries whose
            // date is already shown are skipped.
            buildTimeGallery(lifeTimeBeans, false);
            // The index is looked up again so that it keeps pointing at the shown entry
            // when entries sort in front of it.
            int index = mBgList.indexOf(mCurrentBean);
            if (index >= 0) {
                mCurrentIndex = index;
            }
        }
    }

    @Override
    public void showGallery(ArrayList<LifeTimeMainBgBean> lifeTimeBeans) {
        if (lifeTimeBeans != null && !lifeTimeBeans.isEmpty()) {
            // Rebuilds the list from scratch and moves to the last sorted entry.
            buildTimeGallery(lifeTimeBeans, true);
            // Pages are created on the first gallery; on later calls mPageA is rebound to the new
            // current entry and the ad is not re-applied here.
            if (mPageA == null) {
                mPageA = new MainBgView(getActivity(), mScrollOffset, true);
                mPageA.bindBg(mCurrentBean, mScrollOffset);
                mPageA.updateGalleryAd(mGalleryAd, true);
                mViewFlipper.addView(mPageA);
            } else {
                mPageA.bindBg(mCurrentBean, mScrollOffset);
            }
            if (mPageB == null) {
                mPageB = new MainBgView(getActivity(), mScrollOffset, true);
            }
            // Each non-empty gallery triggers a neighbour preload and a fresh ad load.
            preloadAdjacentImages();
            loadAdData();
        }
    }

    /**
     * Taps arrive as coordinates, not view clicks, so the hit areas are checked in order and the
     * first match wins; true means the tap was used.
     */
    public boolean handleTouch(float x1, float y1) {
        if (isAdded() && getActivity() != null) {
            if (mViewFlipper != null && mViewFlipper.getCurrentView() != null) {
                MainBgView currentView = (MainBgView) mViewFlipper.getCurrentView();
                // The more and share areas open the same share screen with the same arguments and
                // differ only in the events they log.
                if (ViewUtils.isTouchInView(currentView.moreView, x1, y1)) {
                    ShareGalleryActivity.start(getActivity(), currentView.getBgData(), true);
                    StatisticsUtils.logEvent("view", -201L, 10, 0, "", "");
                    StatisticsUtils.logEvent("click", -202L, 10, 0, "", "");
                    return true;
                } else if (ViewUtils.isTouchInView(currentView.shareView, x1, y1)) {
                    ShareGalleryActivity.start(getActivity(), currentView.getBgData(), true);
                    StatisticsUtils.logEvent("click", -203L, 10, 0, "", "");
                    return true;
                } else if (ViewUtils.isTouchInView(currentView.zanText, x1, y1)) {
                    StatisticsUtils.logEvent("click", -103L, 10, 0, "", "");
                    loadAdThread();
                    return true;
                } else if (ViewUtils.isTouchInView(currentView.commentText, x1, y1)) {
                    // Without a current entry that has a positive id, this branch consumes nothing
                    // and the method returns false.
                    if (mCurrentBean != null && mCurrentBean.id > 0) {
                        StatisticsUtils.logEvent("click", -104L, 10, 0, "", "");
                        Intent intent = new Intent(getActivity(), LifeDetailsActivity.class);
                        intent.putExtra("tid", mCurrentBean.id + "");
                        intent.putExtra("isFromLifeCircle", true);
                        getActivity().startActivity(intent);
                        return true;
                    }
                } else if (ViewUtils.isTouchInView(currentView.nightTalkImage, x1, y1) && currentView.nightTalkImage.getVisibility() == View.VISIBLE) {
                    currentView.nightTalkImage.performClick();
                    return true;
                } else if (ViewUtils.isTouchInView(currentView.adAction, x1, y1) && currentView.adAction.getVisibility() == View.VISIBLE) {
                    AdBean adBean = currentView.getGalleryAd();
                    if (adBean != null && currentView.adAction.getVisibility() == View.VISIBLE) {
                        AnalyticsTracker.onEvent(ApplicationManager.appContext,"fullPic","clickImage");
                        ADEventBean eventBean = new ADEventBean("click", System.currentTimeMillis(), adBean.id, 10, adBean.extraInfo);
                        eventBean.tongji_type = 1;
                        eventBean.tongji_url = "";
                        StatisticsUtils.logAdEvent(eventBean);
                        // When the action URL cannot be opened as an app, it is shown in
                        // WebViewActivity instead. The tap counts as used even when no ad is
                        // bound.
                        if (!ViewUtils.tryOpenApp(ApplicationManager.appContext, adBean.actionUrl)) {
                            Intent adIntent = new Intent(getActivity(), WebViewActivity.class);
                            adIntent.putExtra("fromLoadingView", true);
                            adIntent.putExtra("webUrl", adBean.actionUrl);
                            adIntent.putExtra("webTitle", adBean.title);
                            adIntent.putExtra("ad_item_id", adBean.id);
                            startActivity(adIntent);
                        }
                    }
                    return true;
                }
            } else if (ViewUtils.isTouchInView(mEmptyLayout, x1, y1)) {
                onEmptyLayoutClick();
                return true;
            }
        }
        return false;
    }

    private void buildTimeGallery(ArrayList<LifeTimeMainBgBean> lifeTimeBeans, boolean initCurrent) {
        if (lifeTimeBeans != null && lifeTimeBeans.size() > 0) {
            if (initCurrent) {
                mTimeKeys = new ArrayList<>();
                mBgList = new ArrayList<>();
            }
            // maxTime is today at 23:59 local time; seconds and milliseconds keep their current
            // values. Example: at 10:15:42.500 it becomes 23:59:42.500 today, and entries later
            // than that are dropped.
            Calendar calendar = Calendar.getInstance();
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 23, 59);
            long maxTime = calendar.getTimeInMillis();
            int size = lifeTimeBeans.size();
            for (int i = 0; i < size; i++) {
                LifeTimeMainBgBean lifeTimeBean = lifeTimeBeans.get(i);
                if (lifeTimeBean.time <= maxTime) {
                    // An entry with several cycle dates is copied once per date through
                    // toJson/fromJson, so each copy gets its own dateBean.
                    ArrayList<DateBean> beans = ViewUtils.getCycleDates(lifeTimeBean.time, lifeTimeBean.cycleType);
                    if (beans.size() > 1) {
                        for (int j = 0; j < beans.size(); j++) {
                            LifeTimeMainBgBean bean = new LifeTimeMainBgBean();
                            bean.fromJson(lifeTimeBean.toJson());
                            bean.dateBean = beans.get(j);
                            // A date already present is skipped, so the first entry for a date
                            // wins, across calls too. Example: two entries both on the same day
                            // add one item.
                            if (!mTimeKeys.contains(bean.dateBean.time)) {
                                mTimeKeys.add(bean.dateBean.time);
                                mBgList.add(0, bean);
                            }
                        }
                    } else {
                        // getCycleDates must return at least one date, or get(0) throws.
                        lifeTimeBean.dateBean = beans.get(0);
                        if (!mTimeKeys.contains(lifeTimeBean.dateBean.time)) {
                            mTimeKeys.add(lifeTimeBean.dateBean.time);
                            mBgList.add(0, lifeTimeBean);
                        }
                    }
                }
            }
            // If every entry was filtered out, mBgList stays empty and mCurrentBean and
            // mCurrentIndex keep their earlier values.
            if (mBgList.size() > 0) {
                LifeTimeComparator comparator = new LifeTimeComparator();
                Collections.sort(mBgList, comparator);
                // Only a full rebuild moves to the last entry; with 3 entries mCurrentIndex
                // becomes 2.
                if (initCurrent) {
                    mCurrentBean = mBgList.get(mBgList.size() - 1);
                    mCurrentIndex = mBgList.size() - 1;
                }
            }
        }
    }

}
