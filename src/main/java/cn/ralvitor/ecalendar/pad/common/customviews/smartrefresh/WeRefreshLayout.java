/*
 * Configures a refresh layout with its own header and footer: init stores the context, adds both,
 * then sets colors, drag rate and flags, with load-more turned off.
 */
package cn.ralvitor.ecalendar.pad.common.customviews.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;

import cn.ralvitor.padcalendar.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 自定义下拉刷新
 */
public class WeRefreshLayout extends SmartRefreshLayout {
    private Context context;
    private WeRefreshHeader header;

    public WeRefreshLayout(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        // Assigned first because addHeader and addFooter build their views from this field.
        this.context = context;
        addHeader();
        addFooter();
        setPrimaryColorsId(new int[]{R.color.white});
        setDragRate(0.7f);
        setEnableFooterFollowWhenLoadFinished(true);
        setEnableOverScrollBounce(false);
        setEnableLoadMore(false);
        setEnableAutoLoadMore(false);
    }

    private void addFooter() {
        WeLoadMoreFooter footer = new WeLoadMoreFooter(context);
        footer.setTextSizeTitle(15.0F);
        footer.setDrawableSize(14.0F);
        footer.setDrawableMarginRight(16.0F);
        footer.setFinishDuration(50);
        // -1 is MATCH_PARENT width, and the footer height comes from a dimension resource.
        setRefreshFooter(footer, -1, context.getResources().getDimensionPixelSize(R.dimen.common_len_100px));
    }

    private void addHeader() {
        header = new WeRefreshHeader(context);
        // -1 and -2 ask for MATCH_PARENT width and WRAP_CONTENT height.
        setRefreshHeader(header, -1, -2);
    }

    /**
     * Applies the white image and text color to the header made in init.
     */
    public void applyWhiteHeaderStyle() {
        if (header != null) {
            header.applyWhiteStyle();
        }
    }

    public WeRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
