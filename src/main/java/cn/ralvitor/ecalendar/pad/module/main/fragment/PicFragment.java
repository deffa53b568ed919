/*
 * Shows a paged, pull-to-refreshable list of posts for circle "27" with an ad slot, filled from a
 * local cache and from the network. Setup runs once per view, from setUserVisibleHint or
 * onViewCreated, whichever first finds bound views: it attaches the LifeCircleRequest callback,
 * prepares the list, and loads ads. Background work reports to the main-thread PicFragmentHandler,
 * whose messages set adBean or feed refreshList. Scroll, retry and pull listeners call loadPage,
 * and the requesting flag limits it to one pending request at a time. Like and comment events from
 * EventBus patch adapter items in place.
 */
package cn.ralvitor.ecalendar.pad.module.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.ralvitor.ecalendar.pad.bus.event.PostLikeEvent;
import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.bean.LifeTimeMainBgBean;
import cn.ralvitor.ecalendar.pad.bean.net.LifeCycleDetailBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.ETBaseListView;
import cn.ralvitor.ecalendar.pad.common.LoadingView;
import cn.ralvitor.ecalendar.pad.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.main.component.widget.PermissionGuideCallback;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.ecalendar.pad.tools.life.circle.LifeCircleRequest;
import cn.ralvitor.ecalendar.pad.tools.life.cycle.LifeTimeAdapter;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PicFragment extends Fragment implements PermissionGuideCallback {
  private static final String className = PicFragment.class.getName();
  Context context;
  ETBaseListView mLvPost;
  LoadingView mLoadingView;
  PullToRefreshRelativeLayout mRlPullRefresh;
  LoadingViewBottom footerView;
  LifeTimeAdapter adapter;
  AdParser adBean;
  /**
   * Set by loadPage and cleared by resetLoading; while it is true, every further loadPage call
   * returns without requesting or queuing anything.
   */
  boolean requesting = false;
  boolean exposureScheduled;
  /**
   * One past the last visible list position, counting the header; PicFragmentScrollListener writes
   * it on each scroll.
   */
  int lastVisibleIndex;
  /**
   * True until setup has run for the current view; onDestroyView sets it back so that a recreated
   * view is set up again.
   */
  private boolean firstLoad = true;
  Handler handler = new PicFragmentHandler(this, Looper.getMainLooper());
  private LifeCircleRequest lifeCycleCache;
  private View rootView;
  LifeCycleDetailBean detailBean = new LifeCycleDetailBean();
  private boolean firstResume = true;
  Unbinder unbinder;

  private void loadCache() {
    ApplicationManager.getInstance().executeBackground(new PicFragmentCacheRunnable(this));
  }

  private void initListView() {
    mRlPullRefresh.setOnRefreshListener(new PicFragmentRefreshListener(this));
    mRlPullRefresh.setListView(mLvPost);
    // The root view is reused across view recreation, so the one-pixel header and the footer are
    // added only when they are absent.
    if (mLvPost.getHeaderViewsCount() == 0) {
      TextView headerView = new TextView(context);
      headerView.setHeight(1);
      mLvPost.addHeaderView(headerView);
    }
    mLvPost.setOnScrollListener(new PicFragmentScrollListener(this));
    // With no items yet, cached data and page 1 are both requested and the spinner is shown;
    // otherwise the kept adapter is reattached to the list.
    if (adapter == null || adapter.getCount() == 0) {
      loadCache();
      loadPage(1, 0, false);
      mLoadingView.showLoading();
    } else {
      mLvPost.setAdapter(adapter);
    }

    if (mLvPost.getFooterViewsCount() == 0) {
      if (footerView == null) {
        footerView = new LoadingViewBottom(context);
      }
      mLvPost.addFooterView(footerView);
    }
    mLoadingView.setClicklistener(new PicFragmentLoadingListener(this));
  }

  private void initLifeCycleCache() {
    if (lifeCycleCache == null) {
      lifeCycleCache = new LifeCircleRequest(className);
    }
    lifeCycleCache.setListener(new PicFragmentDataCallback(this));
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser && firstLoad) {
      // Visibility can be set before the views are bound; firstLoad then stays true so that
      // onViewCreated performs the setup instead.
      if (mRlPullRefresh == null) {
        return;
      }
      // The request object must exist before initListView, which may call loadPage on it.
      initLifeCycleCache();
      initListView();
      loadAdData(context, handler);
      firstLoad = false;
    }

  }


  @Override
  public void showPreviousPage() {

  }

  @Override
  public void showNextPage() {

  }

  @Override
  public void setLoading(boolean isLoading) {

  }

  @Override
  public void setNightMode(boolean nightMode) {
    // Runs only while attached: it scrolls to the top and, unless a refresh is already running,
    // drops any pending request so a new one can start, shows the refresh header, and posts
    // PicFragmentEventTask after 500 ms.
    if (isAdded() && getActivity() != null) {
      onRefresh();
      if (mRlPullRefresh != null && !mRlPullRefresh.isRefreshing()) {
        resetLoading();
        mRlPullRefresh.startRefreshing();
        handler.postDelayed(new PicFragmentEventTask(this), 500);
      }
    }
  }

  @Override
  public void onDialogDismiss() {
    JSONObject obj = new JSONObject();
    try {
      obj.put("circle_id", "27");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    StatisticsUtil.logEvent("page_view", -31L, 7, 0, "", "" + obj);
  }

  @Override
  public void onCalendarModeChanged() {

  }

  @Override
  public boolean isPageEditable() {
    return false;
  }

  void resetLoading() {
    // Clearing the flag before cancelling lets the next loadPage go through even if the cancelled
    // request never answers.
    requesting = false;
    NetRequest.cancelRequest(className, context);
  }

  public void reportExposure() {
    try {
      int offset = ViewUtils.getStatusBarHeight(context) + ViewUtils.dip2px(context, 46f);
      ETADExposureUtil.reportExposure(mLvPost, offset, AppConfig.screenHeight);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onRefresh() {
    try {
      if (mLvPost != null) {
        // cancel any touch in progress before jumping back to the top
        MotionEvent e =
            MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_CANCEL, 0, 0, 0);
        mLvPost.dispatchTouchEvent(e);
        mLvPost.setSelection(0);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.context = activity;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    de.greenrobot.event.EventBus.getDefault().register(this);
    // Starting hasNext at 1 lets the scroll listener request further pages before any data has
    // arrived.
    detailBean.hasNext = 1;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The inflated root is kept across view recreation; a kept root still attached to an old
    // parent must be detached before it is returned, since a view can have only one parent.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.activity_life_time_gallery_cycle, container, false);
      ButterKnife.bind(this, rootView);
    } else {
      if (rootView.getParent() != null) {
        ((ViewGroup) rootView.getParent()).removeView(rootView);
      }
    }
    unbinder = ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    de.greenrobot.event.EventBus.getDefault().unregister(this);
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    resetLoading();
    handler.removeCallbacksAndMessages(null);
    // Unbinding nulls the view fields, which is why the handler checks mRlPullRefresh before it
    // touches any views.
    unbinder.unbind();
    firstLoad = true;
  }

  public void onEventMainThread(PostLikeEvent event) {
    if (adapter == null || adapter.getItems().size() <= 0) {
      return;
    }
    boolean isChange = false;
    for (int i = 0; i < adapter.getItems().size(); i++) {
      LifeTimeMainBgBean bean = adapter.getItems().get(i);
      // Matches the item whose id, as a string, equals postId; only the first match is changed,
      // then the loop stops.
      if (TextUtils.equals(bean.id + "", event.postId)) {
        // Type -1 is a like toggle applied only when the status actually changes, so a repeated
        // like event isn't counted twice; for example, likeStatus 0 with likeCount 4 becomes 1
        // with 5.
        if (event.type == -1) {
          if (event.isLike) {
            if (bean.likeStatus == 0) {
              bean.likeStatus = 1;
              bean.likeCount = bean.likeCount + 1;
              isChange = true;
            }
          } else {// 取消点赞
            if (bean.likeStatus == 1) {
              bean.likeStatus = 0;
              if (bean.likeCount >= 1) {
                bean.likeCount = bean.likeCount - 1;
              }
              isChange = true;
            }
          }
        } else if (event.type == 0) {
          // Type 0 adds one comment; type 1 below removes one but never goes under zero, and any
          // other type only redraws.
          bean.commentCount = bean.commentCount + 1;
          isChange = true;
        } else if (event.type == 1) {
          if (bean.commentCount >= 1) {
            bean.commentCount = bean.commentCount - 1;
          }
          isChange = true;
        } else {
          isChange = true;
        }
        if (isChange) {
          adapter.notifyDataSetChanged();
        }
        break;
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The first resume is skipped because setup already loads data; later resumes report exposure
    // after 500 ms.
    if (firstResume) {
      firstResume = false;
    } else {
      handler.postDelayed(new PicFragmentResumeExposureTask(this), 500);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (getUserVisibleHint() && firstLoad) {
      initLifeCycleCache();
      initListView();
      loadAdData(context, handler);
      firstLoad = false;
    }

  }


  final void refreshList(ArrayList<LifeTimeMainBgBean> results) {
    // An empty result shows the empty state and hides the list and the footer; the kept adapter is
    // left as it is.
    if (results.size() <= 0) {
      mLvPost.setVisibility(View.GONE);
      mLoadingView.showEmpty();
      footerView.setContentVisibility(View.GONE);
    } else {
      mLoadingView.hideLoading();
      mLvPost.setVisibility(View.VISIBLE);
      if (adapter == null) {
        adapter = new LifeTimeAdapter((Activity) context);
      }
      // adBean may still be null here; a later message 1 then updates the adapter's ad.
      adapter.setAdData(adBean);
      adapter.setItems(results);
      if (mLvPost.getAdapter() == null) {
        mLvPost.setAdapter(adapter);
      } else {
        adapter.notifyDataSetChanged();
      }
    }
  }

  public static void loadAdData(Context cxt, Handler handler) {
    // Ad JSON already held by PeacockManager is tried first; when it parses to no ads,
    // AdDataLoadTask loads them in the background with the same handler, otherwise the parsed ads
    // go straight to the handler as message 1. A null handler skips that delivery.
    PeacockManager mPeacockManager = PeacockManager.getInstance(cxt, AppConfig.peacockAppKey);
    String pdAdId = mPeacockManager.getCommonADJSONData(cxt, 63, "detail_ad");
    CalendarPreferences preferences = CalendarPreferences.getInstance(cxt);
    AdParser adNetBean = AdParser.parseAdList(pdAdId, preferences);
    if (adNetBean == null || adNetBean.adList.size() <= 0) {
      ApplicationManager.getInstance().executeBackground(
          new AdDataLoadTask(mPeacockManager, cxt, preferences, handler));
    } else {
      if (handler != null) {
        handler.obtainMessage(1, adNetBean).sendToTarget();
      }
    }
  }

  final void loadPage(int nextPage, long timestamp, boolean refresh) {
    if (requesting) {
      return;
    }
    // Page 1 with timestamp 0 starts over; later pages pass detailBean's nowPage plus one and its
    // timestamp, and refresh is true only for pull-to-refresh.
    lifeCycleCache.loadCirclePosts(context, "27", nextPage, timestamp, refresh);
    requesting = true;
  }
}
