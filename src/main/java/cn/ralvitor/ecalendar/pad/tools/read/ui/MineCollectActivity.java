/*
 * Screen that shows collected items in a ViewPager, with a news page and, only when video is
 * enabled in VideoCache, a video page. onCreate binds the views and then builds the pager in
 * initViews. The registered page-change listener and the tab clicks route through onPageChanged
 * and onViewClicked. onPageChanged restyles the two tab titles and underlines and records
 * currentPage. trackPageView reports a page-view event for that page, both on resume and on real
 * page changes.
 */
package cn.ralvitor.ecalendar.pad.tools.read.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.pad.common.core.adapter.FragmentPageAdapter;
import cn.ralvitor.ecalendar.pad.common.util.StatusBarUtils;
import cn.ralvitor.ecalendar.pad.video.cache.VideoCache;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.video.ui.CollectVideoFragment;
import cn.ralvitor.ecalendar.pad.tools.read.presenter.MineCollectPresenter;
import cn.ralvitor.ecalendar.pad.tools.read.view.MineCollectView;
import cn.ralvitor.padcalendar.R;

import org.json.JSONObject;

public class MineCollectActivity extends BaseActivity<MineCollectPresenter, MineCollectView> implements MineCollectView {
    /**
     * Fields from here to mCollectTabLayout are filled by the view binding when ButterKnife.bind
     * runs in onCreate, and cleared again on unbind.
     */
    TextView mCollectNewsTitleTxt;
    View mCollectNewsLineView;
    TextView mCollectVideoTitleTxt;
    View mCollectVideoLineView;
    ViewPager mCollectViewPager;
    LinearLayout mCollectTabLayout;
    /**
     * Index of the page last passed to onPageChanged; trackPageView reads it to pick news or
     * video.
     */
    private int currentPage;
    /**
     * True only while initViews applies the first tab style, so that styling does not also send a
     * page-view event.
     */
    private boolean styleOnly;

    private NewsListFragment newsFragment;
    private CollectVideoFragment videoFragment;

    @Override
    protected Class<MineCollectPresenter> getPresenterClass() {
        return MineCollectPresenter.class;
    }

    @Override
    public boolean useGestureView() {
        return false;
    }

    @Override
    protected Class<MineCollectView> getModelClass() {
        return MineCollectView.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_collect);
        // Binding must come before initViews, which uses the bound views straight away.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {

        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), true);
        setTitle(getString(R.string.title_my_collect));
        ViewUtils.setThemeBackground(mCollectNewsLineView, getResources().getDimensionPixelSize(R.dimen.common_len_2px));
        ViewUtils.setThemeBackground(mCollectVideoLineView, getResources().getDimensionPixelSize(R.dimen.common_len_2px));

        FragmentPageAdapter adapter = new FragmentPageAdapter(getSupportFragmentManager());

        // Reuses a fragment the support FragmentManager already holds under the tag for page 0, so
        // a recreated activity keeps its restored fragment instead of adding a second one.
        newsFragment = (NewsListFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(mCollectViewPager.getId(), 0L));
        if (newsFragment == null) {
            newsFragment = new NewsListFragment();
        }
        videoFragment = (CollectVideoFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(mCollectViewPager.getId(), 1L));
        if (videoFragment == null) {
            videoFragment = new CollectVideoFragment();
        }

        adapter.addFragment(newsFragment);
        // Without video the adapter has one page and the tab row is hidden, so the video tab
        // cannot be clicked.
        if (VideoCache.getInstance().videoOpen) {
            adapter.addFragment(videoFragment);
            mCollectTabLayout.setVisibility(View.VISIBLE);
        } else {
            mCollectTabLayout.setVisibility(View.GONE);
        }

        mCollectViewPager.setAdapter(adapter);
        mCollectViewPager.setCurrentItem(currentPage);
        // Applies the page-0 tab style without tracking; onResume sends the page view right after
        // creation, so tracking here would count it twice.
        styleOnly = true;
        onPageChanged(0);
        styleOnly = false;
    }

    /**
     * Position 0 enlarges the news title to 36px in the theme color and greys the video title at
     * 32px; position 1 does the reverse. Any other position only updates currentPage and tracking.
     */
    public void onPageChanged(int position) {
        currentPage = position;
        if (position == 0) {
            mCollectNewsTitleTxt.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_text_size_36px));
            mCollectNewsTitleTxt.setTextColor(AppConfig.themeColor);
            mCollectVideoTitleTxt.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_text_size_32px));
            mCollectVideoTitleTxt.setTextColor(ContextCompat.getColor(this, R.color.color_333333));

            mCollectNewsLineView.setVisibility(View.VISIBLE);
            mCollectVideoLineView.setVisibility(View.GONE);
        } else if (position == 1) {
            mCollectNewsTitleTxt.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_text_size_32px));
            mCollectNewsTitleTxt.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
            mCollectVideoTitleTxt.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_text_size_36px));
            mCollectVideoTitleTxt.setTextColor(AppConfig.themeColor);

            mCollectNewsLineView.setVisibility(View.GONE);
            mCollectVideoLineView.setVisibility(View.VISIBLE);
        }

        if (!styleOnly) {
            trackPageView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackPageView();
    }

    /**
     * Tab clicks only move the pager; the tab styling then follows through the page-change
     * listener registered on it.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.collect_news_layout:
                mCollectViewPager.setCurrentItem(0);
                break;
            case R.id.collect_video_layout:
                mCollectViewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Sends a page_view event whose JSON has pos set to news for page 0 and video for any other
     * page. Failures are printed and swallowed, so tracking never interrupts the screen.
     */
    private void trackPageView() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pos", currentPage == 0 ? "news" : "video");
            StatisticsUtil.onEvent(
                    "page_view",
                    -108L, 2,
                    0, "", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
