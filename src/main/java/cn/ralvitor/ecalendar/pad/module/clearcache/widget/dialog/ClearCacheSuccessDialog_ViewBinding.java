/*
 * Wires the dialog's views by resource id. The constructor assigns the text view field and
 * attaches the click listener, and unbind undoes both so the views stop referring to the dialog.
 */
package cn.ralvitor.ecalendar.pad.module.clearcache.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class ClearCacheSuccessDialog_ViewBinding implements Unbinder {
    private ClearCacheSuccessDialog target;

    private View iKnowView;

    public ClearCacheSuccessDialog_ViewBinding(final ClearCacheSuccessDialog target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the layout lacks either id, so layout and ids must change
        // together.
        target.mClearCacheSuccessTxt = Utils.findRequiredViewAsType(source, R.id.dialog_clear_success_size, "field 'mClearCacheSuccessTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.dailog_clear_cache_success_i_know_txt, "method 'onViewClicked'");
        iKnowView = view;
        view.setOnClickListener(new ClearCacheSuccessClickListener(this, target));
    }

    @Override
    public void unbind() {
        ClearCacheSuccessDialog target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mClearCacheSuccessTxt = null;

        iKnowView.setOnClickListener(null);
        iKnowView = null;
    }
}
