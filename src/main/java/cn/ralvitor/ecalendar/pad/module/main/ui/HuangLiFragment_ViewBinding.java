/*
 * Fills HuangLiFragment's view fields from the inflated root and routes three clicks to the
 * fragment's handlers through ButterKnife's DebouncingOnClickListener: the almanac tab, the YunShi
 * tab and the share button. The constructor sets the fields and listeners; unbind clears them and
 * may run only once.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.padcalendar.R;

public class HuangLiFragment_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null value marks the binding as already released.
     */
    private HuangLiFragment target;

    /**
     * The three click views are kept so unbind can remove their listeners after the target's
     * fields have been nulled.
     */
    private View viewRlAlmanac;

    private View viewRlYunshi;

    private View viewWeatherShareImg;

    public HuangLiFragment_ViewBinding(final HuangLiFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the quoted field, if the id is missing or has
        // another type, so every id bound here must exist in fragment_huang_li.
        target.tvAlmanac = Utils.findRequiredViewAsType(source, R.id.tv_almanac, "field 'tvAlmanac'", TextView.class);
        target.ivAlmanac = Utils.findRequiredViewAsType(source, R.id.iv_almanac, "field 'ivAlmanac'", ImageView.class);
        // Click targets are looked up as plain views first, so the same view can be cast into the
        // field and also kept for unbinding.
        view = Utils.findRequiredView(source, R.id.rl_almanac, "field 'rlAlmanac' and method 'onAlmanacClick'");
        target.rlAlmanac = Utils.castView(view, R.id.rl_almanac, "field 'rlAlmanac'", RelativeLayout.class);
        viewRlAlmanac = view;
        // The debouncing listener suppresses a rapid second click, so a double tap triggers one
        // handler call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlmanacClick();
            }
        });
        target.tvYunshi = Utils.findRequiredViewAsType(source, R.id.tv_yunshi, "field 'tvYunshi'", TextView.class);
        target.ivYunshi = Utils.findRequiredViewAsType(source, R.id.iv_yunshi, "field 'ivYunshi'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_yunshi, "field 'rlYunshi' and method 'onYunShiClick'");
        target.rlYunshi = Utils.castView(view, R.id.rl_yunshi, "field 'rlYunshi'", RelativeLayout.class);
        viewRlYunshi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onYunShiClick();
            }
        });
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", RelativeLayout.class);
        // The share listener passes the clicked view on, so onViewClicked can switch on its id.
        view = Utils.findRequiredView(source, R.id.weather_share_img, "field 'mWeatherShareImg' and method 'onViewClicked'");
        target.mWeatherShareImg = Utils.castView(view, R.id.weather_share_img, "field 'mWeatherShareImg'", ETIconButtonTextView.class);
        viewWeatherShareImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HuangLiFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAlmanac = null;
        target.ivAlmanac = null;
        target.rlAlmanac = null;
        target.tvYunshi = null;
        target.ivYunshi = null;
        target.rlYunshi = null;
        target.titleBar = null;
        target.llTitle = null;
        target.mViewPager = null;
        target.llRoot = null;
        target.mWeatherShareImg = null;

        // Listeners are removed through the saved views rather than the target's fields, which
        // were just set to null.
        viewRlAlmanac.setOnClickListener(null);
        viewRlAlmanac = null;
        viewRlYunshi.setOnClickListener(null);
        viewRlYunshi = null;
        viewWeatherShareImg.setOnClickListener(null);
        viewWeatherShareImg = null;
    }
}
