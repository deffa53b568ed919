/*
 * Binds a success fragment to its layout. The constructor fills the two text fields and attaches
 * listeners to the toolbar back image, the exit text and the scan-again text, each calling
 * onViewClicked. unbind nulls the fields, detaches the three listeners and clears the target, and
 * a second call throws IllegalStateException.
 */
package cn.ralvitor.ecalendar.pad.module.clearcache.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class ClearCacheSuccessFragment_ViewBinding implements Unbinder {
    private ClearCacheSuccessFragment target;
    private View backButtonView;
    private View exitButtonView;
    private View scanAgainButtonView;

    public ClearCacheSuccessFragment_ViewBinding(final ClearCacheSuccessFragment clearCacheSuccessFragment, View view) {
        this.target = clearCacheSuccessFragment;
        // Each lookup fails with the quoted field name if the view is missing or is not a
        // TextView.
        clearCacheSuccessFragment.mToolBarTitleTxt = Utils.findRequiredViewAsType(view, R.id.tool_bar_title_txt, "field 'mToolBarTitleTxt'", TextView.class);
        clearCacheSuccessFragment.mCalendarClearSuccessSize = Utils.findRequiredViewAsType(view, R.id.calendar_clear_success_size, "field 'mCalendarClearSuccessSize'", TextView.class);
        // The three clickable views have no fragment fields; they are kept here only so unbind can
        // remove their listeners.
        View backButton = Utils.findRequiredView(view, R.id.tool_bar_back_img, "method 'onViewClicked'");
        this.backButtonView = backButton;
        backButton.setOnClickListener(new ClearCacheSuccessBackClickListener(this, clearCacheSuccessFragment));
        View exitButton = Utils.findRequiredView(view, R.id.clear_cache_success_exit_tv, "method 'onViewClicked'");
        this.exitButtonView = exitButton;
        exitButton.setOnClickListener(new ClearCacheSuccessExitClickListener(this, clearCacheSuccessFragment));
        View scanAgainButton = Utils.findRequiredView(view, R.id.clear_cache_scan_again_tv, "method 'onViewClicked'");
        this.scanAgainButtonView = scanAgainButton;
        scanAgainButton.setOnClickListener(new ClearCacheSuccessScanAgainClickListener(this, clearCacheSuccessFragment));
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ClearCacheSuccessFragment clearCacheSuccessFragment = this.target;
        // A null target means unbind already ran. The target is cleared first, so any later call
        // reaches the exception.
        if (clearCacheSuccessFragment != null) {
            this.target = null;
            clearCacheSuccessFragment.mToolBarTitleTxt = null;
            clearCacheSuccessFragment.mCalendarClearSuccessSize = null;
            // Removing the listeners drops their references to the fragment along with the views.
            this.backButtonView.setOnClickListener(null);
            this.backButtonView = null;
            this.exitButtonView.setOnClickListener(null);
            this.exitButtonView = null;
            this.scanAgainButtonView.setOnClickListener(null);
            this.scanAgainButtonView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
