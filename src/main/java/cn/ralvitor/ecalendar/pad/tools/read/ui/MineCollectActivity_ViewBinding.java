/*
 * View binding for MineCollectActivity. The constructor looks up each required view by id and
 * stores it into the activity's fields. It registers a page-change listener on the pager and click
 * listeners on the news and video tab layouts. It keeps the pager, the listener and both tab views
 * so unbind can detach them later. unbind clears the activity's fields and the listeners, and may
 * run only once.
 */
package cn.ralvitor.ecalendar.pad.tools.read.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class MineCollectActivity_ViewBinding implements Unbinder {
    private MineCollectActivity target;

    private View viewPagerView;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private View newsLayoutView;
    private View videoLayoutView;

    public MineCollectActivity_ViewBinding(MineCollectActivity target, View source) {
        this.target = target;

        // The description string is used in the error raised when the required view is missing
        // from the layout.
        target.mCollectNewsTitleTxt = Utils.findRequiredViewAsType(source, R.id.collect_news_title_txt, "field 'mCollectNewsTitleTxt'", TextView.class);
        target.mCollectNewsLineView = Utils.findRequiredView(source, R.id.collect_news_line_view, "field 'mCollectNewsLineView'");
        target.mCollectVideoTitleTxt = Utils.findRequiredViewAsType(source, R.id.collect_video_title_txt, "field 'mCollectVideoTitleTxt'", TextView.class);
        target.mCollectVideoLineView = Utils.findRequiredView(source, R.id.collect_video_line_view, "field 'mCollectVideoLineView'");
        View pagerView;
        // The pager is first found as a plain View and then cast, so the same reference serves
        // both the field and the listener registration.
        pagerView = Utils.findRequiredView(source, R.id.collect_view_pager, "field 'mCollectViewPager' and method 'onPageChanged'");
        target.mCollectViewPager = Utils.castView(pagerView, R.id.collect_view_pager, "field 'mCollectViewPager'", ViewPager.class);
        // Kept so unbind can remove exactly this listener from the pager.
        this.viewPagerView = pagerView;
        pageChangeListener = new CollectPageChangeListener(this, target);
        ((ViewPager) pagerView).addOnPageChangeListener(pageChangeListener);
        target.mCollectTabLayout = Utils.findRequiredViewAsType(source, R.id.collect_tab_layout, "field 'mCollectTabLayout'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.collect_news_layout, "method 'onViewClicked'");
        this.newsLayoutView = view;
        // The news and video tab layouts get separate listener objects, and the views are kept so
        // unbind can clear their click listeners.
        view.setOnClickListener(new CollectNewsTabClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.collect_video_layout, "method 'onViewClicked'");
        this.videoLayoutView = view;
        view.setOnClickListener(new CollectVideoTabClickListener(this, target));
    }

    @Override
    public void unbind() {
        MineCollectActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the activity's fields, so any later unbind call fails at the check above.
        this.target = null;

        target.mCollectNewsTitleTxt = null;
        target.mCollectNewsLineView = null;
        target.mCollectVideoTitleTxt = null;
        target.mCollectVideoLineView = null;
        target.mCollectViewPager = null;
        target.mCollectTabLayout = null;

        ((ViewPager) this.viewPagerView).removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = null;
        viewPagerView = null;
        this.newsLayoutView.setOnClickListener(null);
        newsLayoutView = null;
        this.videoLayoutView.setOnClickListener(null);
        videoLayoutView = null;
    }
}
