/*
 * Supplies MagicIndicator's CommonNavigator with one color-changing title per string in titles and
 * one rounded line indicator, and ties both to the given ViewPager. The navigator calls getCount,
 * then getTitleView for each index and getIndicator once. Tapping a title moves the pager to that
 * page, and every title view created is kept in titleViews for callers to read.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class TitleNavigatorAdapter extends CommonNavigatorAdapter {

    /**
     * Title views in creation order; each getTitleView call appends one, so the list grows again
     * if the navigator asks for the titles a second time.
     */
    private List<SimplePagerTitleView> titleViews;
    private Context context;
    private ViewPager viewPager;
    private List<String> titles;

    public TitleNavigatorAdapter(Context context, List<String> titles, ViewPager viewPager) {
        this.context = context;
        this.titles = titles;
        this.viewPager = viewPager;
        titleViews = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // A null titles list reports zero pages, so the navigator builds no titles.
        return titles == null ? 0 : titles.size();
    }

    /**
     * Returns the field itself, so callers see views that are added later.
     */
    public List<SimplePagerTitleView> getTitleViews() {
        return titleViews;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // The context argument builds the view, while padding, colors and dimensions are read
        // through the adapter's own context.
        ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
        titleView.setPadding(0, this.context.getResources().getDimensionPixelSize(R.dimen.common_len_10px), 0, 0);
        titleView.setText(titles.get(index));
        titleView.setTextSize(16);
        titleView.setNormalColor(ContextCompat.getColor(this.context, R.color.color_333333));
        titleView.setSelectedColor(ContextCompat.getColor(this.context, R.color.color_d03d3d));
        // index is final, so each lambda keeps its own page; a tap selects that page in the pager.
        titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
        titleViews.add(titleView);
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // Mode 2 is passed through as is; the width, height and corner radius below come from
        // dimension resources, and the line uses the same color resource as a selected title.
        indicator.setMode(2);
        int lineWidth = this.context.getResources().getDimensionPixelSize(R.dimen.common_len_30px);
        int lineHeight = this.context.getResources().getDimensionPixelSize(R.dimen.common_len_4px);
        int roundRadius = this.context.getResources().getDimensionPixelSize(R.dimen.common_len_2px);
        indicator.setLineWidth(lineWidth);
        indicator.setLineHeight(lineHeight);
        indicator.setRoundRadius(roundRadius);
        indicator.setColors(ContextCompat.getColor(this.context, R.color.color_d03d3d));
        return indicator;
    }
}
