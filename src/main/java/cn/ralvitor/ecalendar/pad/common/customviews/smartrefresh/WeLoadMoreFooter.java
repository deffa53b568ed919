package cn.ralvitor.ecalendar.pad.common.customviews.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;

import cn.ralvitor.padcalendar.R;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/**
 * 用户可自定义的加载更多布局
 */
public class WeLoadMoreFooter extends ClassicsFooter {

    public WeLoadMoreFooter(Context context) {
        this(context, null);
    }

    /**
     * On success mProgressView is hidden before the parent runs; a failed result leaves its visibility as it
     * was.
     */
    @Override
    public boolean setNoMoreData(boolean success) {
        if (success) {
            mProgressView.setVisibility(GONE);
        }
        return super.setNoMoreData(success);
    }

    public WeLoadMoreFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeLoadMoreFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // REFRESH_FOOTER_NOTHING and REFRESH_FOOTER_PULLING are static, so these strings apply to every ClassicsFooter; the most recently
        // constructed footer sets them.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = context.getString(R.string.no_more_data);
        ClassicsFooter.REFRESH_FOOTER_PULLING = context.getString(R.string.pull_to_refresh_load_more_label);
        setArrowResource(R.drawable.loading_pic);
        setProgressResource(R.drawable.loading_pic);
    }
}
