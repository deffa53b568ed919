/*
 * Fills the five view fields of a ClearCacheAdapter child-row holder from its inflated layout, and
 * clears them again later. The constructor looks up each id under the source view and casts it to
 * the field's type. The required lookup throws if an id is missing or has another class, and the
 * message names the field. unbind drops the stored target before nulling the fields, so a second
 * call throws instead of clearing twice.
 */
package cn.ralvitor.ecalendar.pad.module.clearcache.widget.adapter;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class ClearCacheAdapter$ClearCacheChildHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value is how a repeated unbind is detected.
     */
    private ClearCacheAdapter.ClearCacheChildHolder target;

    public ClearCacheAdapter$ClearCacheChildHolder_ViewBinding(ClearCacheAdapter.ClearCacheChildHolder target, View source) {
        this.target = target;

        // Lookups run in field order, so the first missing id stops the constructor and the later
        // fields stay unset.
        target.mImgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'mImgLogo'", ImageView.class);
        target.mClearCacheItemTv = Utils.findRequiredViewAsType(source, R.id.clear_cache_item_tv, "field 'mClearCacheItemTv'", TextView.class);
        target.mItemCheck = Utils.findRequiredViewAsType(source, R.id.item_check, "field 'mItemCheck'", CheckBox.class);
        target.mTvItemSize = Utils.findRequiredViewAsType(source, R.id.tv_item_size, "field 'mTvItemSize'", TextView.class);
        target.mClParent = Utils.findRequiredViewAsType(source, R.id.cl_parent, "field 'mClParent'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        ClearCacheAdapter.ClearCacheChildHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgLogo = null;
        target.mClearCacheItemTv = null;
        target.mItemCheck = null;
        target.mTvItemSize = null;
        target.mClParent = null;
    }
}
