/*
 * Hosts a two-page pager: page 0 is the almanac day and page 1 is the YunShi page, which is added
 * only when AppSettings enables it. A title bar with two tabs switches between the pages and
 * restyles itself on each page change. onCreateView inflates once and keeps rootView, so initViews
 * runs only on the first call and later calls just reattach the same view. On each resume,
 * showLoading reads an optional tab_id extra from the activity intent, picks the page (and, for
 * the almanac, a date), clears the extra and jumps there; otherwise it reports a page view.
 * currentTab is shared state written by updateTabStyle and showLoading and read by the click,
 * share and reporting paths.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseFragment;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.common.core.adapter.FragmentPageAdapter;
import cn.ralvitor.ecalendar.pad.feature.main.presenter.WeatherAdapter;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.mine.view.MineView;
import cn.ralvitor.ecalendar.pad.tools.share.processor.WxMomentsShareHandler;
import cn.ralvitor.padcalendar.R;

public class HuangLiFragment extends BaseFragment<WeatherAdapter, MineView> implements MineView, ViewPager.OnPageChangeListener {

    /**
     * View fields filled by HuangLiFragment_ViewBinding when ButterKnife.bind runs in
     * onCreateView; they are null before that and after the binder's unbind.
     */
    TextView tvAlmanac;
    ImageView ivAlmanac;
    RelativeLayout rlAlmanac;
    TextView tvYunshi;
    ImageView ivYunshi;
    RelativeLayout rlYunshi;
    RelativeLayout titleBar;
    LinearLayout llTitle;
    ViewPager mViewPager;
    RelativeLayout llRoot;
    ETIconButtonTextView mWeatherShareImg;

    /**
     * Child pages, first looked up in the child FragmentManager by tag so existing instances are
     * reused instead of new ones being created.
     */
    private MainAlmanacFragment almanacFragment;
    private MainYunShiFragment yunShiFragment;

    private View rootView;
    /**
     * Selected page index: 0 is the almanac page, 1 the YunShi page.
     */
    private int currentTab = 0;
    /**
     * Read once in initViews; decides whether the second page and its tab exist at all.
     */
    private boolean yunShiEnabled;

    @Override
    protected Class<WeatherAdapter> getPresenterClass() {
        return WeatherAdapter.class;
    }

    @Override
    protected Class<MineView> getModelClass() {
        return MineView.class;
    }

    public void refreshOnAttach() {
        if (isAdded()) {
            getActivity();
        }
    }

    /**
     * Forwards the hidden state to the almanac child only when this fragment and the child are
     * both attached; otherwise the call is dropped.
     */
    public void propagateHidden(boolean hidden) {
        if (!isAdded() || getActivity() == null)
            return;
        if (almanacFragment != null && almanacFragment.isAdded())
            almanacFragment.propagateHidden(hidden);
    }

    @Override
    public void showLoading() {
        // Runs on every onResume. With a non-blank tab_id, "72" selects page 1 only if YunShi is
        // enabled, and "99" selects page 0. Any other value, including "72" while YunShi is
        // disabled, leaves currentTab unchanged. Without tab_id, the page view is reported
        // directly; with it, reporting comes from onPageSelected, and only if the jump actually
        // changes the page.
        if (getActivity() != null) {
            String tab_id = getActivity().getIntent().getStringExtra("tab_id");
            if (!StringUtils.isBlank(tab_id)) {
                if (StringUtils.isEqual(tab_id, String.valueOf(72)) && yunShiEnabled) {
                    currentTab = 1;
                } else if (StringUtils.isEqual(tab_id, String.valueOf(99))) {
                    currentTab = 0;
                    int year = getActivity().getIntent().getIntExtra("year", 0);
                    int month = getActivity().getIntent().getIntExtra("month", 0);
                    int date = getActivity().getIntent().getIntExtra("date", 0);
                    // A year of 0 is getIntExtra's default, meaning the intent carried no date, so
                    // the almanac keeps its current day.
                    if (almanacFragment != null && year != 0) {
                        almanacFragment.setDate(year, month, date);
                    }
                }
                // Consume the requested tab so it is applied only once
                getActivity().getIntent().putExtra("tab_id", "");
                // Jumps without a smooth scroll. If the page changes, the pager calls
                // onPageSelected, which restyles the tabs and reports the view.
                mViewPager.setCurrentItem(currentTab, false);
            } else {
                reportPageView();
            }
            // The almanac ad is refreshed only while the almanac page is current and this fragment
            // is visible.
            if (currentTab == 0 && !isHidden()) {
                if (almanacFragment != null) {
                    almanacFragment.refreshPoffAd();
                }
            }
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Tab click handler wired by the binder; it only moves the pager, and onPageSelected then does
     * the restyling and reporting.
     */
    public void onAlmanacClick() {
        if (currentTab != 0) {
            mViewPager.setCurrentItem(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and binds only on the first call. The retained rootView is reused afterwards,
        // so it must be detached from any previous parent before being returned, because a view
        // with a parent cannot be added to the new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_huang_li, container, false);
            ButterKnife.bind(this, rootView);
            initViews();
        } else if (rootView.getParent() != null) {
            // Reuse the inflated view; detach it from its old parent first
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        presenter.handleFragmentHiddenChanged(hidden);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // updateTabStyle stores position into currentTab, and reportPageView then reads it, so
        // this order must be kept.
        updateTabStyle(position);
        reportPageView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies any pending tab_id request and refreshes the ad each time the fragment
        // returns to the foreground.
        showLoading();
    }

    public void onViewClicked(View view) {
        // Only the share button is routed here; any other id is ignored.
        switch (view.getId()) {
            case R.id.weather_share_img:
                shareAlmanac();
                break;
        }
    }

    public void onYunShiClick() {
        if (currentTab != 1) {
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * Shares only when the almanac returns both a non-blank mini-program path and non-blank
     * content. getSharePath is empty until the almanac's day view exists, so an early tap does
     * nothing. An analytics event is logged before the share call.
     */
    private void shareAlmanac() {
        if (almanacFragment == null) {
            return;
        }
        String times = almanacFragment.getSharePath();
        String shareData = almanacFragment.getShareContent();
        if (!StringUtils.isBlank(times) && !StringUtils.isBlank(shareData)) {
            StatisticsUtils.onEvent("share", -1L, 4, 0, "", "");
            WxMomentsShareHandler.shareMiniProgram(getActivity(), shareData, times, R.drawable.almanac_share_wx_mini);
        }
    }

    /**
     * On KitKat and later, pads the title by the status-bar height. It then styles tab 0 as
     * selected; this runs before the children are assigned, so the ad refresh inside
     * updateTabStyle is skipped here.
     */
    private void initTitleBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            llTitle.setPadding(0, ViewUtils.getStatusBarHeight(getActivity()), 0, 0);
        }
        llTitle.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.trans));
        titleBar.setVisibility(View.VISIBLE);
        updateTabStyle(0);
    }

    /**
     * Returns early without an activity, leaving the pager empty. A newly created almanac gets the
     * intent's date when year is non-zero, while a reused one keeps its own date.
     */
    private void initViews() {
        if (getActivity() == null) {
            return;
        }
        initTitleBar();
        yunShiEnabled = AppSettings.getInstance(getActivity()).isYunShiEnable();
        FragmentPageAdapter fragmentPageAdapter = new FragmentPageAdapter(getChildFragmentManager());
        // Children are found by the tag getFragmentTag builds from the pager id and the page
        // position (0 or 1).
        almanacFragment = (MainAlmanacFragment) getChildFragmentManager().findFragmentByTag(getFragmentTag(mViewPager.getId(), 0L));
        if (almanacFragment == null) {
            almanacFragment = new MainAlmanacFragment();
            int year = getActivity().getIntent().getIntExtra("year", 0);
            int month = getActivity().getIntent().getIntExtra("month", 0);
            int date = getActivity().getIntent().getIntExtra("date", 0);
            if (year != 0) {
                almanacFragment.setDate(year, month, date);
            }
        }
        yunShiFragment = (MainYunShiFragment) getChildFragmentManager().findFragmentByTag(getFragmentTag(mViewPager.getId(), 1L));
        if (yunShiFragment == null) {
            yunShiFragment = new MainYunShiFragment();
        }
        fragmentPageAdapter.addFragment(almanacFragment);
        if (yunShiEnabled) {
            fragmentPageAdapter.addFragment(yunShiFragment);
            // With both pages present, an offscreen limit of 2 keeps them both alive. With only
            // one page, the YunShi tab and the almanac underline are hidden.
            mViewPager.setOffscreenPageLimit(2);
            rlYunshi.setVisibility(View.VISIBLE);
            ivAlmanac.setVisibility(View.VISIBLE);
        } else {
            rlYunshi.setVisibility(View.GONE);
            ivAlmanac.setVisibility(View.GONE);
        }
        mViewPager.setAdapter(fragmentPageAdapter);
        mViewPager.addOnPageChangeListener(this);
        // currentTab is 0 here because initTitleBar has just called updateTabStyle(0).
        mViewPager.setCurrentItem(currentTab);
    }

    /**
     * The event id follows the current tab, 99 for page 0 and 72 for page 1, the same values that
     * tab_id uses in showLoading.
     */
    private void reportPageView() {
        if (currentTab == 0) {
            StatisticsUtils.onEvent("page_view", 99L, 4, 0, "", "");
        } else {
            StatisticsUtils.onEvent("page_view", 72L, 4, 0, "", "");
        }
    }

    /**
     * Stores position as currentTab, then makes the selected tab's label white at 18dp and the
     * other white_80 at 16dp, and moves the underline drawable under it. The share button is
     * visible only on the almanac page, and selecting that page also refreshes the almanac ad.
     */
    private void updateTabStyle(int position) {
        currentTab = position;
        if (currentTab == 0) {
            tvAlmanac.setTextColor(getResources().getColor(R.color.white));
            tvAlmanac.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            ivAlmanac.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_huang_li_line_bg));
            tvYunshi.setTextColor(getResources().getColor(R.color.white_80));
            tvYunshi.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            ivYunshi.setBackgroundColor(getResources().getColor(R.color.trans));
            mWeatherShareImg.setVisibility(View.VISIBLE);
            if (almanacFragment != null) {
                almanacFragment.refreshPoffAd();
            }
        } else {
            tvAlmanac.setTextColor(getResources().getColor(R.color.white_80));
            tvAlmanac.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            ivAlmanac.setBackgroundColor(getResources().getColor(R.color.trans));
            tvYunshi.setTextColor(getResources().getColor(R.color.white));
            tvYunshi.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            ivYunshi.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_huang_li_line_bg));
            mWeatherShareImg.setVisibility(View.GONE);
        }
    }
}
