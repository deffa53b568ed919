/*
 * Drives the tools page: a list of tool groups under a header that holds a banner, a three-column
 * grid of entries and a search box. On its first onCreateView it binds views, sets the two top
 * buttons from the "from_tab" argument, builds the header and adapters, and asks ToolsPresenter to
 * load data. The presenter answers through showFindList, showBanners and showComments. Each
 * resume, and each time scrolling stops, reports page statistics and ad exposure, and up/down
 * swipes go to PeacockManager. A LifeToolsEvent on the EventBus reloads the tool data.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import base.util.log.Logger;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.calendar.cache.bean.ToolEnterItem;
import cn.ralvitor.ecalendar.pad.calendar.cache.presenter.ToolsPresenter;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ETBaseListView;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseFragment;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.util2.ScreenUtils;
import cn.ralvitor.ecalendar.pad.bus.event.LifeToolsEvent;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.mine.view.MineListView;
import cn.ralvitor.ecalendar.pad.module.main.component.adapter.ToolEnterAdapter;
import cn.ralvitor.ecalendar.pad.tools.find.HistoryToolsRecordActivity;
import cn.ralvitor.ecalendar.pad.tools.find.ToolAdapter;
import cn.ralvitor.ecalendar.pad.tools.find.ToolGroup;
import cn.ralvitor.ecalendar.pad.tools.find.ToolsCardManager;
import cn.ralvitor.ecalendar.pad.tools.find.ui.SearchActivity;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.pad.tools.read.ui.MineCollectActivity;
import cn.ralvitor.ecalendar.pad.tools.record.NoticeTopicBanner;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolsFragment extends BaseFragment<ToolsPresenter, MineListView> implements MineListView, View.OnClickListener {

    ETIconButtonTextView mLeftBtn;

    ETIconButtonTextView mRightBtn;

    ETADLayout mUseHistoryTxt;

    ETADLayout mCollectTxt;

    LinearLayout mParentLayout;

    ETBaseListView mToolsListView;
    /**
     * Created in initViews; showFindList needs it to be there already.
     */
    private ToolAdapter listAdapter;
    /**
     * Cached across view re-creations so that inflation, binding and presenter loading happen only
     * once per fragment instance.
     */
    private View rootView;

    private FrameLayout bannerLayout;
    private NoticeTopicBanner bannerView;
    private RecyclerView enterView;
    private ToolEnterAdapter enterAdapter;

    /**
     * Both listeners are built in the constructor so they exist before initViews attaches them to
     * the list.
     */
    private ETBaseListView.OnUpDownScrollListener upDownScrollListener;
    private AbsListView.OnScrollListener scrollListener;

    public ToolsFragment() {
        scrollListener = new ToolsFragmentScrollListener(this);
        // Passes the list's scroll direction straight to reportScroll.
        upDownScrollListener = orient -> reportScroll(orient);
    }

    public static ToolsFragment newInstance(Bundle args) {
        ToolsFragment fragment = new ToolsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Class<ToolsPresenter> getPresenterClass() {
        return ToolsPresenter.class;
    }

    @Override
    protected Class<MineListView> getModelClass() {
        return MineListView.class;
    }

    /**
     * Replaces the adapter's groups and redraws the whole list.
     */
    @Override
    public void showFindList(final ArrayList<ToolGroup> groups) {
        listAdapter.setItems(groups);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Skips the redraw when the fragment is detached or its views have not been built yet.
     */
    public void refreshAdapter() {
        if (!isAdded() || getActivity() == null) return;
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showBanners(ArrayList<AdDexBean> data) {
        // A null or empty list hides the banner container and tells the banner it is invisible, so
        // nothing shows for an empty result.
        if (data == null || data.isEmpty()) {
            bannerLayout.setVisibility(View.GONE);
            bannerView.setBannerVisible(false);
            return;
        }
        bannerLayout.setVisibility(View.VISIBLE);
        bannerView.setBannerVisible(true);
        bannerView.setNotices(data);
    }

    /**
     * Shows the entry grid only when there are entries; on an empty or null list it hides the grid
     * and leaves the adapter's earlier items untouched.
     */
    @Override
    public void showComments(List<ToolEnterItem> comments) {
        if (comments == null || comments.isEmpty()) {
            enterView.setVisibility(View.GONE);
            return;
        }
        enterView.setVisibility(View.VISIBLE);
        enterAdapter.setItems(comments);
    }

    /**
     * Runs on every onResume: it reports a page_view event and a view event tagged {"from":"1"},
     * then checks ad exposure.
     */
    @Override
    public void showListLoading() {
        // for stat
        StatisticsUtil.reportEvent("page_view", -106L, 2, 0, "", "");
        JSONObject object = new JSONObject();
        try {
            object.put("from", "1");
            StatisticsUtil.reportEvent("view", -1L, 52, 0, "", object.toString());
        } catch (Exception e) {
            // A failure building the JSON is logged, and the view event is then not sent.
            Logger.error(e.getMessage());
        }
        reportExposure();
    }

    @Override
    public void hideListLoading() { }

    /**
     * Only the search box in the header is registered here, so any other view id is ignored.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.search_layout) {
            if (!isAdded() || getActivity() == null) return;
            startActivity(new Intent(getActivity(), SearchActivity.class));
            JSONObject object = new JSONObject();
            try {
                object.put("from", "1");
                // The click event reuses the {"from":"1"} payload of the view event.
                StatisticsUtil.reportEvent("click", -1L, 52, 0, "", object.toString());
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    }

    /**
     * Button type 26 (tab layout) opens usage history; type 2 (non-tab layout) calls closeScreen.
     * Any other type does nothing.
     */
    public void onUseHistoryTxtClicked() {
        if (!isAdded() || getActivity() == null) return;
        if (mLeftBtn.getButtonType() == 26) {
            // Reports the click through the ad info set on this layout in initViews before leaving
            // the page.
            mUseHistoryTxt.reportClick();
            startActivity(new Intent(getActivity(), HistoryToolsRecordActivity.class));
        } else if (mLeftBtn.getButtonType() == 2) {
            closeScreen();
        }
    }

    /**
     * Type 3 (tab layout) opens the collection screen; type 26 (non-tab layout) opens usage
     * history. Any other type does nothing.
     */
    public void onCollectTxtClicked() {
        if (!isAdded() || getActivity() == null) return;
        if (mRightBtn.getButtonType() == 3) {
            mCollectTxt.reportClick();
            startActivity(new Intent(getActivity(), MineCollectActivity.class));
        } else if (mRightBtn.getButtonType() == 26) {
            // In the non-tab layout the right button is the history entry, so the click is
            // reported through mUseHistoryTxt's ad info.
            mUseHistoryTxt.reportClick();
            startActivity(new Intent(getActivity(), HistoryToolsRecordActivity.class));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The first call inflates and fully initialises the view; later calls return the same
        // view, so adapters and loaded data survive.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tools_view, container, false);
            ButterKnife.bind(this, rootView);
            EventBus.getDefault().register(this);
            configureButtons();
            initViews();
        } else {
            // A view can have only one parent, so the cached root is detached from its old
            // container before the FragmentManager attaches it again.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            // onDestroyView unregistered the fragment, so each new view registers again; register
            // and unregister stay paired per view.
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the presenter reload may touch views; it is skipped if the
     * fragment is detached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LifeToolsEvent event) {
        if (!isAdded() || getActivity() == null) return;
        presenter.initLifeToolData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        presenter.handleFragmentHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        showListLoading();
    }

    /**
     * Without arguments or an activity, both buttons keep the types from the layout. The cast
     * needs the list's parent to be a LinearLayout.
     */
    private void configureButtons() {
        Bundle bundle = getArguments();
        if (bundle != null && getActivity() != null) {
            boolean fromTab = bundle.getBoolean("from_tab", false);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mToolsListView.getLayoutParams();
            // Tab layout: left opens history (26), right opens collections (3), and the list gets
            // a bottom margin of common_len_105px.
            if (fromTab) {
                mLeftBtn.setButtonType(26);
                mRightBtn.setButtonType(3);
                params.bottomMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.common_len_105px);
            } else {
                mLeftBtn.setButtonType(2);
                mRightBtn.setButtonType(26);
                params.bottomMargin = 0;
            }
            mToolsListView.setLayoutParams(params);
        }
    }

    private void initViews() {
        if (getActivity() == null) return;
        // From API 19 on, the top padding pushes the content down by the status bar height.
        if (Build.VERSION.SDK_INT >= 19) {
            int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());
            mParentLayout.setPadding(0, statusBarHeight, 0, 0);
        }
        // These ad infos are what reportClick sends when the two top entries are tapped.
        mUseHistoryTxt.setAdInfo(-108L, 2, 0);
        mCollectTxt.setAdInfo(-107L, 2, 0);
        mToolsListView.setOnScrollListener(scrollListener);
        mToolsListView.setOnUpDownScrollListener(upDownScrollListener);
        // Inflated with no parent, so the header's root layout params are not applied from a
        // container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_tools_page_header, null);
        bannerLayout = (FrameLayout) view.findViewById(R.id.tools_banner_layout);
        bannerView = new NoticeTopicBanner(getActivity());
        bannerLayout.addView(bannerView.getView());

        enterView = (RecyclerView) view.findViewById(R.id.tools_enter_view);
        enterView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        enterAdapter = new ToolEnterAdapter(getActivity());
        enterView.setAdapter(enterAdapter);
        RelativeLayout layoutOfSearchButton = (RelativeLayout) view.findViewById(R.id.search_layout);
        layoutOfSearchButton.setOnClickListener(this);
        // The header is added before setAdapter, which ListView requires on older platform
        // versions.
        mToolsListView.addHeaderView(view);

        listAdapter = new ToolAdapter(getActivity(), mToolsListView);
        mToolsListView.setAdapter(listAdapter);

        // The data model must be set before the three init calls, which load tool groups, banners
        // and entries and answer through the show methods.
        presenter.setLifeDataModel(ToolsCardManager.getInstance(getActivity()));
        presenter.initLifeToolData();
        presenter.initBannerData();
        presenter.initToolEnter();
    }

    /**
     * Package-private so ToolsFragmentScrollListener can call it when scrolling stops.
     */
    final void reportExposure() {
        // exposure check for the visible area of the page
        try {
            // Top of the visible band: status bar height plus 46dp of title bar. With a 48px
            // status bar at density 2 this is 48 + 92 = 140px.
            int titleBarHeight = ViewUtils.getStatusBarHeight(getActivity()) + ViewUtils.dip2px(getActivity(), 46.0F);
            // Bottom of the band: screen height minus 50dp; a 1920px screen at density 2 gives
            // 1920 − 100 = 1820px.
            int endTopY = AppConfig.screenHeight - ViewUtils.dip2px(getActivity(), 50.0F);
            ETADExposureUtil.reportExposure(mParentLayout, titleBarHeight, endTopY);
        } catch (Exception e) {
            // Any failure, for example with no activity attached, is printed and the exposure
            // check is skipped.
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when detached, because PeacockManager needs the activity.
     */
    private void reportScroll(int orient) {
        if (getActivity() == null) return;
        JSONObject object = new JSONObject();
        try {
            object.put("path", "cn.ralvitor.ecalendar.pad.tools.find.LifeFindFragment");
            // Direction 0 is sent as 4 and every other value as 3.
            object.put("orient", orient == 0 ? 4 : 3);
            object.put("components", "");
        } catch (JSONException e) {
            // On a JSON error the event is still sent with whatever fields were already added.
            e.printStackTrace();
        }
        PeacockManager.getInstance(getActivity(), AppConfig.peacockAppKey).onEvent(getActivity(), "scr-swipe", object);
    }

}
