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
     * On success f is hidden before the parent runs; a failed result leaves f's visibility as it
     * was.
     */
    @Override
    public boolean a(boolean success) {
        if (success) {
            f.setVisibility(GONE);
        }
        return super.a(success);
    }

    public WeLoadMoreFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeLoadMoreFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // w and s are static, so these strings apply to every ClassicsFooter; the most recently
        // constructed footer sets them.
        ClassicsFooter.w = context.getString(R.string.no_more_data);
        ClassicsFooter.s = context.getString(R.string.pull_to_refresh_load_more_label);
        b(R.drawable.loading_pic);
        e(R.drawable.loading_pic);
    }
}
