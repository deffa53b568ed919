/*
 * Builds the tab strip for a MagicIndicator CommonNavigator from a list of video tabs, one title
 * per tab, and links each title to a ViewPager page. The navigator calls getCount for the number
 * of tabs, getTitleView for each title and getIndicator for the line under the selected tab.
 * Tapping a title moves the pager to the same index through TabClickListener.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoTabBean;
import cn.ralvitor.ecalendar.pad.module.video.component.widget.ScaleTitleView;
import cn.ralvitor.padcalendar.R;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class VideoTabAdapter extends CommonNavigatorAdapter {

    private Context context;
    private List<VideoTabBean> videoTabs;
    /**
     * Package-visible so that TabClickListener can change its current page.
     */
    ViewPager pager;

    public VideoTabAdapter(Context context, List<VideoTabBean> videoTabs, ViewPager pager) {
        this.context = context;
        this.videoTabs = videoTabs;
        this.pager = pager;
    }


    @Override
    public int getCount() {
        // A null tab list counts as no tabs, so the navigator then asks for no title views.
        return videoTabs == null ? 0 : videoTabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        ScaleTitleView titleView = new ScaleTitleView(context);
        // Sizes and colors come from the constructor's context, while the view itself is built
        // with the context the navigator passes in.
        int padding = this.context.getResources().getDimensionPixelSize(R.dimen.common_len_24px);
        titleView.setPadding(padding, 0, padding, 0);
        titleView.setText(videoTabs.get(index).name);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimensionPixelSize(R.dimen.common_text_size_36px));
        titleView.setNormalColor(ContextCompat.getColor(this.context, R.color.white));
        // Normal and selected colors are both white, so selecting a tab does not change its text
        // color.
        titleView.setSelectedColor(ContextCompat.getColor(this.context, R.color.white));
        // index must lie within videoTabs, because get(index) above throws otherwise; each title
        // gets its own listener that captures its index.
        titleView.setOnClickListener(new TabClickListener(this, index));
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(2);
        // Line width, line height and corner radius are dimension resources, converted to pixels
        // for the current screen.
        int lineWidth = this.context.getResources().getDimensionPixelSize(R.dimen.common_len_30px);
        int lineHeight = this.context.getResources().getDimensionPixelSize(R.dimen.common_len_4px);
        int roundRadius = this.context.getResources().getDimensionPixelSize(R.dimen.common_len_2px);
        indicator.setLineWidth(lineWidth);
        indicator.setLineHeight(lineHeight);
        indicator.setRoundRadius(roundRadius);
        indicator.setColors(ContextCompat.getColor(this.context, R.color.white));
        return indicator;
    }

    @Override
    public float getTitleWeight(Context context, int index) {
        // Every tab gets the same weight of 1.
        return 1f;
    }
}
