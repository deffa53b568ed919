/*
 * Drives the "mine" screen: a pull-to-refresh list of the user's calendar entries with a header,
 * an optional footer, a floating ad and a back-to-top button. The fragment acts as the view for
 * its presenter, which loads the list and ads and calls back through showTableData,
 * hideTableLoading, showFloatAd and the other view methods. The first onResume posts initView,
 * which wires the list and starts the first queries; later resumes go through showTableEmpty.
 * Event-bus subscribers and pull-to-refresh re-query the list, and scrolling drives the title
 * fade, the back-to-top button and exposure checks.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bus.event.CalendarEvent;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseMvpFragment;
import cn.ralvitor.ecalendar.pad.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.ecalendar.pad.common.ui.DelayedExecutor;
import cn.ralvitor.ecalendar.pad.common.ui.ScreenUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.mine.presenter.MinePresenter;
import cn.ralvitor.ecalendar.pad.mine.view.CalendarTableView;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.pad.module.mine.component.adapter.MineUgcRemindAdapter;
import cn.ralvitor.ecalendar.pad.module.mine.component.widget.MineFloatAdLayout;
import cn.ralvitor.ecalendar.pad.module.mine.component.widget.MineFooterView;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataAlarmBean;
import cn.ralvitor.ecalendar.pad.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.pad.sync.params.ValueHolderG;
import cn.ralvitor.ecalendar.pad.common.PopupDialog;
import cn.ralvitor.ecalendar.pad.tools.find.bus.event.LifeFindEvent;
import cn.ralvitor.ecalendar.pad.tools.find.component.widget.MineHeaderView;
import cn.ralvitor.ecalendar.pad.tools.life.LifeAnimUtils;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日历-我的
 *
 */
public class MineFragment extends BaseMvpFragment<MinePresenter, CalendarTableView> implements CalendarTableView, OnRefreshListener, BaseQuickAdapter.OnItemClickListener, MineUgcRemindAdapter.OnAlarmClickListener {
    /**
     * Bound by ButterKnife in onCreateView, so these views are null until then.
     */
    FrameLayout mMineParentLayout;
    LinearLayout mTopLayout;
    TextView mTopTitleTxt;
    ImageView mBackTopImg;
    WeRefreshRecyclerView mMineRecyclerView;
    MineFloatAdLayout mFloatAdLayout;
    private MainActivity.CalendarViewCallback mainCallback;

    private MineHeaderView headerView;
    private MineFooterView footerView;
    private MineUgcRemindAdapter ugcAdapter;

    /**
     * Running vertical scroll offset in pixels, summed from onScrolled deltas and reset to 0
     * whenever item 0 is fully visible.
     */
    private int scrollY = 0;
    /**
     * Scroll distance over which the top bar fades in; read from a dimension resource in initView
     * and zero before it runs.
     */
    private float titleFadeHeight;
    private LinearLayoutManager layoutManager;
    private PopupDialog dialog;

    /**
     * Separates the first onResume, which schedules initView, from later resumes.
     */
    private boolean hasResumed = false;
    /**
     * True while the page is in the foreground; showPopupDialog shows the dialog only when this is
     * set.
     */
    private boolean pageVisible;
    /**
     * Ensures the delayed reportExposure from showTableEmpty is scheduled only once.
     */
    private boolean hasPageStarted;

    /**
     * Set in initView; loadAdData does nothing while it is still null.
     */
    PeacockManager peacockManager;

    /**
     * Messages whose what is 256 carry ad JSON under "msg_ad_data" and are passed to the
     * presenter; all other messages are ignored.
     */
    DelayedExecutor adHandler = new DelayedExecutor(msg -> {
        if (256 == msg.what) {
            String jsonStr = msg.getData().getString("msg_ad_data");
            presenter.handleAdRefresh(jsonStr);
        }
        return false;
    });

    /**
     * Runs once, posted from the first onResume. It returns early without a host activity, and in
     * that case nothing is wired.
     */
    private void initView() {
        if (getActivity() == null) return;
        peacockManager = PeacockManager.getInstance(ApplicationManager.appContext, AppConstants.appKey);
        titleFadeHeight = getResources().getDimensionPixelSize(R.dimen.common_len_100px);
        // From KitKat on, the layout is padded by the status bar height so content starts below
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mMineParentLayout.setPadding(0, ScreenUtils.getStatusBarHeight(getActivity()), 0, 0);
        }
        mMineRecyclerView.setEnableRefresh(true);
        // Only pull-down refresh is used; the list has no paging.
        mMineRecyclerView.setEnableLoadMore(false);
        mMineRecyclerView.setOnRefreshListener(this);
        mMineRecyclerView.setEnableOverScrollBounce(false);
        mMineRecyclerView.setHeaderTexts(
                getResources().getString(R.string.refresh_release_syn),
                getResources().getString(R.string.refresh_pull_syn),
                getResources().getString(R.string.refresh_syning));
        ugcAdapter = new MineUgcRemindAdapter(new ArrayList<>());
        ugcAdapter.setAlarmClickListener(this);
        ugcAdapter.setOnItemClickListener(this);
        mMineRecyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        mMineRecyclerView.getRecyclerView().addOnScrollListener(new ScrollListener());
        mMineRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        layoutManager = new LinearLayoutManager(getActivity());
        mMineRecyclerView.getRecyclerView().setLayoutManager(layoutManager);
        mMineRecyclerView.getRecyclerView().setAdapter(ugcAdapter);
        // With no item animator, setNewData and notifyItemChanged redraw at once instead of
        // animating.
        mMineRecyclerView.getRecyclerView().setItemAnimator(null);
        headerView = new MineHeaderView(getActivity());
        // The header is added before the first data arrives, so it sits at adapter position 0 and
        // scrolls with the list.
        ugcAdapter.addHeaderView(headerView);
        refreshHeaderAndFooter();
        presenter.queryMineUgcData();
        presenter.queryMinePageAd(CalendarCardCache.getInstance().isLoggedIn());
    }

    /**
     * Keeps scrollY in step with the list and reports exposure when scrolling stops.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                reportExposure();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Resetting to 0 at the top discards any drift the summed deltas built up. For
            // example, three scrolls of 30 px give 90, and any scroll that leaves item 0 fully
            // visible sets it back to 0.
            if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                scrollY = 0;
            } else {
                scrollY += dy;
            }
            updateTitleAlpha(scrollY);
            updateBackTopVisibility(scrollY);
        }
    }

    /**
     * Checks exposure over the whole screen height, from 0 to screenHeight, and only while the
     * fragment is not hidden.
     */
    private void reportExposureIfShown() {

        try {
            if (!isHidden()) {// visible
                LifeAnimUtils.checkVisibleArea(mMineParentLayout, 0, AppConstants.screenHeight);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

    }

    /**
     * Logs a "view" statistics event whose extra JSON is {"from":"2"}.
     */
    private void trackViewEvent() {
        JSONObject statistics4 = new JSONObject();
        try {
            statistics4.put("from", "2");
            StatisticsUtils.logEvent("view",
                    -1, 52,
                    0, "", statistics4.toString());
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

    }

    /**
     * Skipped when the fragment is detached, because presenter callbacks would then touch views
     * with no activity.
     */
    private synchronized void refreshUgcData() {
        if (!isAdded() || getActivity() == null) return;
        presenter.queryMineUgcData();
    }

    /**
     * Builds the dialog lazily on first use and reuses it. The close button dismisses it; the
     * confirm callbacks do nothing.
     */
    private void showPopupDialog() {
        try {
            if (dialog == null) {
                dialog = new PopupDialog(getActivity());
                dialog.setConfirmListener(new PopupDialog.ConfirmListener() {

                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void showActiveNowStatistic() {
                        // do nothing
                    }

                    @Override
                    public void onClose() {
                        // do nothing
                    }
                });
                dialog.setCloseListener(() -> dialog.dismiss());
            }

            if (pageVisible) {
                dialog.show();
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

    }

    /**
     * Puts the back-to-top button back at the bottom edge once the floating ad is gone.
     */
    private void resetBackTopMargin() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBackTopImg.getLayoutParams();
        params.bottomMargin = 0;
        mBackTopImg.setLayoutParams(params);
    }

    /**
     * Lifts the back-to-top button so it does not overlap the floating ad shown by showFloatAd.
     */
    private void raiseBackTopMargin() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBackTopImg.getLayoutParams();
        params.bottomMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.common_len_200px);
        mBackTopImg.setLayoutParams(params);
    }

    /**
     * Starts or ends analytics page tracking under "main.lifeView". In both cases it then sends an
     * "act-access" event with action "exit".
     */
    private void onPageVisibilityChanged(boolean visible) {
        if (visible) {
            MobclickAgent.onPageStart("main.lifeView");
        } else {
            MobclickAgent.onPageEnd("main.lifeView");
        }
        JSONObject extraInfo = new JSONObject();
        try {
            extraInfo.put("path", "cn.ralvitor.ecalendar.pad.tools.find.LifeFindFragment");
            extraInfo.put("action", "exit");
        } catch (JSONException e) {
            MLog.e(e.getMessage());
        }
        PeacockManager.getInstance(getActivity(), AppConstants.appKey).onEvent(getActivity(), "act-access", extraInfo);
    }

    /**
     * The button shows once scrollY reaches one screen height and hides below it. With
     * screenHeight 1920, 1919 px hides it and 1920 px shows it.
     */
    private void updateBackTopVisibility(int scrollY) {
        if (scrollY < AppConstants.screenHeight * 1) {
            if (mBackTopImg.getVisibility() == View.VISIBLE) {
                mBackTopImg.setVisibility(View.GONE);
            }
        } else {
            if (mBackTopImg.getVisibility() == View.GONE) {
                mBackTopImg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Alpha grows linearly with the scroll offset. If titleFadeHeight were 100 and s were 40, the
     * background alpha would be 102 and the title alpha 0.4; from 100 on, both are fully opaque.
     */
    private void updateTitleAlpha(int s) {
        if (s < titleFadeHeight) {
            final float tmpY = s;
            // mutate() gives this view its own drawable state, so the alpha change does not spread
            // to other users of the same background drawable.
            mTopLayout.getBackground().mutate()
                    .setAlpha((int) Math.min(255 * (tmpY / titleFadeHeight), 255));
            mTopTitleTxt.setAlpha(tmpY / titleFadeHeight);
        } else {
            mTopLayout.getBackground().mutate().setAlpha(255);
            mTopTitleTxt.setAlpha(1);
        }
    }

    @Override
    protected Class<MinePresenter> getPresenterClass() {
        return MinePresenter.class;
    }

    @Override
    protected Class<CalendarTableView> getViewClass() {
        return CalendarTableView.class;
    }

    /**
     * Used here to hide a visible floating ad and move the back-to-top button back down.
     */
    @Override
    public void showTableLoading() {
        if (!isAdded() || getActivity() == null) return;
        if (mFloatAdLayout != null && mFloatAdLayout.getVisibility() == View.VISIBLE) {
            mFloatAdLayout.setVisibility(View.GONE);
            resetBackTopMargin();
        }
    }

    /**
     * Runs the ad task in the background only when ads are enabled and initView has already set
     * peacockManager.
     */
    public void loadAdData() {
        if (!isAdded()) return;
        if (HttpManager.isAdEnabled(ApplicationManager.appContext) && peacockManager != null) {
            ApplicationManager.getInstance().executeBackground(new AdDataTask(this));
        }
    }

    /**
     * Shows the empty state. The list is cleared and the footer view is attached, at most once
     * because of the footer-count check.
     */
    @Override
    public void hideTableLoading() {
        if (!isAdded() || getActivity() == null) return;
        if (footerView == null)
            footerView = new MineFooterView(getActivity());
        ugcAdapter.setNewData(new ArrayList<>());
        if (ugcAdapter.getFooterLayoutCount() == 0)
            ugcAdapter.addFooterView(footerView);
    }

    /**
     * False until initView has created the header.
     */
    public boolean isSyncRedShown() {
        return headerView != null && headerView.getClickSyncRed();
    }

    public void refreshHeaderAndFooter() {
        if (!isAdded() || getActivity() == null) return;
        if (headerView != null)
            headerView.updateThemeColors();
        if (footerView != null)
            footerView.applyStyle();
        if (ugcAdapter != null)
            ugcAdapter.notifyDataSetChanged();
    }

    /**
     * Checks exposure only in the band between the top bar and the bottom bar. For example, with
     * status bar 72, 46dp = 138 and 50dp = 150 at density 3, and screenHeight 1920, the band runs
     * from 210 to 1770.
     */
    public void reportExposure() {
        try {

            int top = ViewUtils.getStatusBarHeight(getActivity()) + ViewUtils.dip2px(getActivity(), 46.0f);
            int bottom = AppConstants.screenHeight - ViewUtils.dip2px(getActivity(), 50.0f);


            LifeAnimUtils.checkVisibleArea(mMineParentLayout, top, bottom);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Updates the header's red dots and user info, then closes the refresh header opened by
     * pull-to-refresh.
     */
    public void finishRefresh() {
        if (!isAdded() || getActivity() == null) return;
        if (headerView != null) {
            headerView.refreshRedPoints();
            headerView.refreshUserInfo();
        }
        if (mMineRecyclerView != null)
            mMineRecyclerView.closeHeaderOrFooter();
    }

    /**
     * Redraws only the item at pos. Positions come from the presenter, for example after an
     * alarm-ring toggle.
     */
    @Override
    public void showTableError(int pos) {
        if (!isAdded() || getActivity() == null) return;
        ugcAdapter.notifyItemChanged(pos);
    }

    public void queryAdData(boolean postRefresh) {
        if (!isAdded() || getActivity() == null) return;
        presenter.queryMinePageAd(postRefresh);
    }

    /**
     * Also serves as the "page shown again" path from onResume: it marks the page visible, logs a
     * page view, restarts page tracking and checks exposure.
     */
    @Override
    public void showTableEmpty() {
        pageVisible = true;
        if (!hasPageStarted) {
            hasPageStarted = true;
            // Delayed by 500 ms so the list has been laid out before visibility is measured.
            postRunnable(this::reportExposure, 500);
        }
        if (headerView != null) {
            headerView.refreshRedPoints();
        }
        StatisticsUtils.logEvent("page_view",
                -1, 2,
                0, "", "");
        onPageVisibilityChanged(true);
        reportExposureIfShown();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // A successful result for request code 258 starts a sync through the main activity
                // callback, if one is set.
                case 258:
                    if (mainCallback != null)
                        mainCallback.startSync();
                    break;
                default:
                    break;
            }
        }
    }

    public void onBackTopClick() {
        if (!isAdded() || getActivity() == null) return;
        mMineRecyclerView.getRecyclerView().smoothScrollToPosition(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_mine, container, false);
        ButterKnife.bind(this, view);
        // Registration is paired with the unregister in onDestroyView, so events reach the
        // fragment only while its view exists.
        de.greenrobot.event.EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ValueHolderG event) {
        if (!isAdded() || getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            if ((event.value == 0) || (event.value == 1)) {
                onRefresh(mMineRecyclerView);
            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The presenter decides what to do when the fragment is shown or hidden.
        presenter.handleFragmentHiddenChanged(hidden);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (!isAdded() || getActivity() == null) return;
        // Rejects positions outside the data list before indexing it.
        if (position < 0 || position >= ugcAdapter.getData().size()) return;
        new CalendarEntryActions(getActivity()).handleItemClick(ugcAdapter.getData().get(position));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the page hidden and ends analytics page tracking, so a later resume restarts it.
        finishTableRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hasResumed) {
            // initView is posted instead of called directly, so it runs after the current frame
            // and the bound views are ready.
            postRunnable(this::initView, 0);
            hasResumed = true;
            StatisticsUtils.logEvent("page_view",
                    -1, 2,
                    0, "", "");
            trackViewEvent();
            onPageVisibilityChanged(true);
            // Delayed by 500 ms, like the exposure check in showTableEmpty, so layout has finished
            // first.
            mMineRecyclerView.postDelayed(this::reportExposureIfShown, 500);
            pageVisible = true;
        } else {
            trackViewEvent();
            showTableEmpty();
        }
    }

    @Override
    public void finishTableRefresh() {
        pageVisible = false;
        onPageVisibilityChanged(false);
    }

    /**
     * Ends any running refresh, replaces the list, and removes the footer that hideTableLoading
     * may have added for the empty state.
     */
    @Override
    public void showTableData(List<EcalendarTableDataBean> data) {
        if (!isAdded() || getActivity() == null) return;
        mMineRecyclerView.finishRefresh();
        ugcAdapter.setNewData(data);
        if (ugcAdapter.getFooterLayoutCount() != 0)
            ugcAdapter.removeAllFooterView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent event) {
        if (!isAdded() || getActivity() == null) return;
        if (event == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            Logger.info("Mine data changed event is [" + event.action + "] lineType is [" + event.isAllDay + "] exceptClassName is [" + event.sourceClass + "]");
            if (!StringUtils.isEqual(event.sourceClass, MineFragment.class.getName())) {
                refreshUgcData();
                finishRefresh();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LifeFindEvent event) {
        if (!isAdded() || getActivity() == null) return;
        if (event == null) {
            return;
        }
        getActivity().runOnUiThread(this::refreshUgcData);
    }

    @Override
    public void showFloatAd(AdDexBean floatAd) {
        if (!isAdded() || getActivity() == null) return;
        if (floatAd == null) return;
        if (mFloatAdLayout != null && mFloatAdLayout.getDragView() != null) {
            mFloatAdLayout.setVisibility(View.VISIBLE);
            mFloatAdLayout.getDragView().setFloatAd(floatAd);
            mFloatAdLayout.getDragView().setFloatAdHideListener(this::resetBackTopMargin);
            raiseBackTopMargin();
        }
    }

    @Override
    public void onAlarmClick(EcalendarTableDataAlarmBean bean, int pos) {
        if (!isAdded() || getActivity() == null) return;
        if (pos < 0 || pos >= ugcAdapter.getData().size()) return;
        presenter.handleAlarmRingClick(bean, pos);
    }

    /**
     * Without this callback, refresh and request code 258 never start a sync.
     */
    public void setMainCallback(MainActivity.CalendarViewCallback mainCallback) {
        this.mainCallback = mainCallback;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh handler, also re-run from the ValueHolderG subscriber. It reloads the list,
        // then starts an account sync only when the user is logged in and a main callback has been
        // set. Otherwise it offers the popup dialog instead. Ads reload and an "act-access" event
        // with action "refresh" is sent in both cases.
        if (!isAdded() && getActivity() == null) return;
        // when user refresh ugc
        presenter.queryMineUgcData();
        // 拉取账户同步信息执行同步操作
        if (AccountHelper.isLoggedIn(getActivity()) && mainCallback != null) {
            mainCallback.startSync();
        } else {
            showPopupDialog();
            // No sync runs in this branch, so the refresh header is closed at once. In the sync
            // branch, finishRefresh or showTableData closes it.
            mMineRecyclerView.closeHeaderOrFooter();
        }
        // Only takes effect when ads are enabled and initView has already run.
        loadAdData();
        JSONObject extraInfo = new JSONObject();
        try {
            extraInfo.put("path", "cn.ralvitor.ecalendar.pad.tools.find.LifeFindFragment");
            extraInfo.put("action", "refresh");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PeacockManager.getInstance(getActivity(), AppConstants.appKey).onEvent(getActivity(), "act-access", extraInfo);
    }

}
