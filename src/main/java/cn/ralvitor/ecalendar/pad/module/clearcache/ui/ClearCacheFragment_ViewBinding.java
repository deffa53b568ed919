/*
 * Wires a cleaning fragment to its inflated layout. The constructor looks up each required view,
 * stores it in a fragment field, and attaches listeners to three views that all call
 * onViewClicked. It keeps the target and those three views so unbind can null every field and
 * detach each listener. unbind must come after construction and may run only once; a second call
 * throws IllegalStateException.
 */
package cn.ralvitor.ecalendar.pad.module.clearcache.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class ClearCacheFragment_ViewBinding implements Unbinder {
    /**
     * This field is non-null from construction until the first unbind, and unbind's null check
     * relies on that.
     */
    private ClearCacheFragment target;
    private View clearCacheButtonView;
    private View backButtonView;
    private View parentLayoutView;

    public ClearCacheFragment_ViewBinding(final ClearCacheFragment clearCacheFragment, View view) {
        this.target = clearCacheFragment;
        // Each lookup fails with the quoted field name in its message if the view is missing or
        // has the wrong type.
        clearCacheFragment.mClearCacheImgBg = Utils.findRequiredViewAsType(view, R.id.clear_cache_img_bg, "field 'mClearCacheImgBg'", ImageView.class);
        clearCacheFragment.mClearCacheLoadingImg = Utils.findRequiredViewAsType(view, R.id.clear_cache_loading_img, "field 'mClearCacheLoadingImg'", ImageView.class);
        clearCacheFragment.mClearCacheCountTv = Utils.findRequiredViewAsType(view, R.id.clear_cache_count_tv, "field 'mClearCacheCountTv'", TextView.class);
        clearCacheFragment.mClearCacheDanweiTv = Utils.findRequiredViewAsType(view, R.id.clear_cache_danwei_tv, "field 'mClearCacheDanweiTv'", TextView.class);
        clearCacheFragment.mClearCacheProgressTv = Utils.findRequiredViewAsType(view, R.id.clear_cache_progress_tv, "field 'mClearCacheProgressTv'", TextView.class);
        // The view is looked up and cast in two steps. The untyped view is kept for removing its
        // listener, and the typed one goes to the fragment.
        View clearCacheButton = Utils.findRequiredView(view, R.id.calendar_clear_cache_button, "field 'mCalendarClearCacheButton' and method 'onViewClicked'");
        clearCacheFragment.mCalendarClearCacheButton = Utils.castView(clearCacheButton, R.id.calendar_clear_cache_button, "field 'mCalendarClearCacheButton'", TextView.class);
        this.clearCacheButtonView = clearCacheButton;
        clearCacheButton.setOnClickListener(new ClearCacheButtonClickListener(this, clearCacheFragment));
        clearCacheFragment.mClearCacheNotLeaveTv = Utils.findRequiredViewAsType(view, R.id.clear_cache_not_leave_tv, "field 'mClearCacheNotLeaveTv'", TextView.class);
        clearCacheFragment.mClearCacheZhiNengTv = Utils.findRequiredViewAsType(view, R.id.clear_cache_zhineng_tv, "field 'mClearCacheZhiNengTv'", TextView.class);
        clearCacheFragment.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // The back button and parent layout have no fragment field and are bound only for their
        // click listeners.
        View backButton = Utils.findRequiredView(view, R.id.btn_back, "method 'onViewClicked'");
        this.backButtonView = backButton;
        backButton.setOnClickListener(new ClearCacheBackClickListener(this, clearCacheFragment));
        View parentLayout = Utils.findRequiredView(view, R.id.clear_cache_parent_fl, "method 'onViewClicked'");
        this.parentLayoutView = parentLayout;
        parentLayout.setOnClickListener(new ClearCacheParentClickListener(this, clearCacheFragment));
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ClearCacheFragment clearCacheFragment = this.target;
        // The target is cleared first, so a repeat call finds null and falls through to the
        // exception below.
        if (clearCacheFragment != null) {
            this.target = null;
            clearCacheFragment.mClearCacheImgBg = null;
            clearCacheFragment.mClearCacheLoadingImg = null;
            clearCacheFragment.mClearCacheCountTv = null;
            clearCacheFragment.mClearCacheDanweiTv = null;
            clearCacheFragment.mClearCacheProgressTv = null;
            clearCacheFragment.mCalendarClearCacheButton = null;
            clearCacheFragment.mClearCacheNotLeaveTv = null;
            clearCacheFragment.mClearCacheZhiNengTv = null;
            clearCacheFragment.mRecyclerView = null;
            // Detaching the listeners stops these views from holding the fragment through them
            // after unbind.
            this.clearCacheButtonView.setOnClickListener(null);
            this.clearCacheButtonView = null;
            this.backButtonView.setOnClickListener(null);
            this.backButtonView = null;
            this.parentLayoutView.setOnClickListener(null);
            this.parentLayoutView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
