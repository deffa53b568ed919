/*
 * Hosts a tabbed ViewPager under a TabPageIndicator. The tab count is the length of the
 * fes_and_jieqi_type array, and positions 0, 1 and 2 are backed by a NoticeListFragment, a
 * JieqiListFragment and a HolidayListFragment. The view tree is inflated once in onCreate, and
 * each onCreateView returns it after detaching it from any old parent. The starting tab comes from
 * the activity's "curPos" intent extra. Page changes go through FestivalPageChangeListener, which
 * updates currentPos, forwards the change to pageSelectListener and toggles the notice list's
 * selection. The inner adapter caches each tab's fragment in the outer fields.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.pad.common.BaseFragment2;
import cn.ralvitor.ecalendar.pad.view.viewpagerindicator.TabPageIndicator;
import cn.ralvitor.padcalendar.R;

import com.umeng.analytics.MobclickAgent;

public class FestivalListFragment extends BaseFragment2 {

    private View rootView;
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;

    /**
     * Package-visible so FestivalPageChangeListener can reach it. It is null until the pager
     * builds or restores tab 0.
     */
    NoticeListFragment noticeListFragment;
    /**
     * Holds the tab 1 fragment, a JieqiListFragment, once the adapter creates or restores it.
     */
    private JieqiListFragment festivalFragment;
    /**
     * Holds the tab 2 fragment, a HolidayListFragment, once the adapter creates or restores it.
     */
    private HolidayListFragment jieqiFragment;
    private String[] tabTitles;
    /**
     * Optional outside listener that is told of every page selection. It may stay null.
     */
    OnPageSelectedListener pageSelectListener;
    /**
     * Index of the selected tab. It is seeded from the intent in initView and then rewritten on
     * each page selection.
     */
    int currentPos = 0;
    private ViewPager.OnPageChangeListener pageChangeListener = new FestivalPageChangeListener(this);

    public static FestivalListFragment newInstance() {
        return new FestivalListFragment();
    }

    /**
     * Runs from onCreate, where getActivity() is already available, so rootView exists before
     * onCreateView returns it.
     */
    public void initView() {
        this.rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_fes_jieqi_list, null);
        tabTitles = getActivity().getResources().getStringArray(R.array.fes_and_jieqi_type);
        this.tabIndicator = (TabPageIndicator) this.rootView.findViewById(R.id.indicator);
        this.viewPager = (ViewPager) this.rootView.findViewById(R.id.viewpager);
        this.tabIndicator.setIndicatorWidthSelfAdaption(true);
        this.tabIndicator.setTabColors(getResources().getColor(R.color.color_333333), getResources().getColor(R.color.trans));
        this.tabIndicator.setBackgroundColor(getResources().getColor(R.color.white));
        // Defaults to tab 0 when the extra is absent.
        this.currentPos = getActivity().getIntent().getIntExtra("curPos", 0);
        FestivalPagerAdapter adapter = new FestivalPagerAdapter(getChildFragmentManager());
        this.viewPager.setAdapter(adapter);
        // The pager gets its adapter and start page before setViewPager binds the indicator to it.
        this.viewPager.setCurrentItem(currentPos);
        this.tabIndicator.setViewPager(this.viewPager);
        // The page listener is registered on the indicator, not directly on the pager.
        this.tabIndicator.setOnPageChangeListener(this.pageChangeListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Building the view here rather than in onCreateView keeps a single rootView that is
        // reused whenever the view is recreated.
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused rootView may still belong to an earlier container. A View can have only one
        // parent, so it is detached first.
        if (this.rootView != null && this.rootView.getParent() != null) {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        }
        return this.rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same page name.
        MobclickAgent.onPageEnd("main.recordView.holiday");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("main.recordView.holiday");
    }

    public void setPageSelectListener(OnPageSelectedListener pageSelectListener) {
        this.pageSelectListener = pageSelectListener;
    }

    /**
     * FragmentPagerAdapter over the tabs that also stores each fragment it produces in the outer
     * fields.
     */
    class FestivalPagerAdapter extends FragmentPagerAdapter {

        public FestivalPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index in range; for example, with 3 titles, position 4 reads
            // index 1.
            int getPosition = position % tabTitles.length;
            return tabTitles[getPosition].toUpperCase();
        }

        @Override
        public Fragment getItem(int position) {
            // Creates each tab's fragment at most once and then reuses it. Positions beyond 2
            // return null.
            switch (position) {
                case 0:
                    if (noticeListFragment == null) {
                        // The first argument is true only when tab 0 was the starting tab.
                        noticeListFragment = NoticeListFragment.newInstance(currentPos == position, -7);
                    }
                    return noticeListFragment;
                case 1:
                    if (festivalFragment == null) {
                        festivalFragment = JieqiListFragment.newInstance();
                    }
                    return festivalFragment;
                case 2:
                    if (jieqiFragment == null) {
                        jieqiFragment = HolidayListFragment.newInstance();
                    }
                    return jieqiFragment;
                default:
                    return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter may return a fragment the FragmentManager already holds, for
            // example after recreation, without calling getItem. Filling the fields from that
            // object keeps them from staying null.
            Object object = super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    if (noticeListFragment == null) {
                        noticeListFragment = (NoticeListFragment) object;
                    }
                    break;
                case 1:
                    if (festivalFragment == null) {
                        festivalFragment = (JieqiListFragment) object;
                    }
                    break;
                case 2:
                    if (jieqiFragment == null) {
                        jieqiFragment = (HolidayListFragment) object;
                    }
                    break;
                default:
                    // Positions other than 0 to 2 return null rather than the instantiated object.
                    return null;
            }
            return object;
        }
    }

}
