/*
 * Connects a ClearCacheAdapter group-header holder to its layout. The constructor resolves seven
 * views by id under the source view and stores them in the holder's fields; unbind nulls them
 * again. Six lookups cast to a specific widget class, but mViewDivider is taken as a plain View,
 * so any view type works for that id. A missing id or a wrong class makes the required lookup
 * throw, and the message names the field. The binding keeps its own target reference and clears it
 * before nulling the fields, so a second unbind throws IllegalStateException.
 */
package cn.ralvitor.ecalendar.pad.module.clearcache.widget.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class ClearCacheAdapter$ClearCacheGroupHolder_ViewBinding implements Unbinder {
    private ClearCacheAdapter.ClearCacheGroupHolder target;

    public ClearCacheAdapter$ClearCacheGroupHolder_ViewBinding(ClearCacheAdapter.ClearCacheGroupHolder target, View source) {
        this.target = target;

        target.mClearCacheJiantouImg = Utils.findRequiredViewAsType(source, R.id.clear_cache_jiantou_img, "field 'mClearCacheJiantouImg'", ImageView.class);
        target.mClearCacheGroupName = Utils.findRequiredViewAsType(source, R.id.clear_cache_group_name, "field 'mClearCacheGroupName'", TextView.class);
        target.mClearCacheSizeTv = Utils.findRequiredViewAsType(source, R.id.clear_cache_size_tv, "field 'mClearCacheSizeTv'", TextView.class);
        target.mClearCacheProgress = Utils.findRequiredViewAsType(source, R.id.clear_cache_progress, "field 'mClearCacheProgress'", ProgressBar.class);
        target.mClearCacheAllCheck = Utils.findRequiredViewAsType(source, R.id.clear_cache_all_check, "field 'mClearCacheAllCheck'", CheckBox.class);
        target.mClearCacheParentRl = Utils.findRequiredViewAsType(source, R.id.clear_cache_parent_rl, "field 'mClearCacheParentRl'", RelativeLayout.class);
        target.mViewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mViewDivider'");
    }

    @Override
    public void unbind() {
        ClearCacheAdapter.ClearCacheGroupHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mClearCacheJiantouImg = null;
        target.mClearCacheGroupName = null;
        target.mClearCacheSizeTv = null;
        target.mClearCacheProgress = null;
        target.mClearCacheAllCheck = null;
        target.mClearCacheParentRl = null;
        target.mViewDivider = null;
    }
}
