/*
 * Assigns MainDoNotView's three text fields by id from the source view, throwing if an id is
 * missing or mistyped. unbind sets them to null. A second unbind throws IllegalStateException.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class MainDoNotView_ViewBinding implements Unbinder {
    private MainDoNotView target;

    public MainDoNotView_ViewBinding(MainDoNotView target, View source) {
        this.target = target;

        target.mTvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'mTvYear'", TextView.class);
        target.mTxYi = Utils.findRequiredViewAsType(source, R.id.tx_yi, "field 'mTxYi'", TextView.class);
        target.mTxJi = Utils.findRequiredViewAsType(source, R.id.tx_ji, "field 'mTxJi'", TextView.class);
    }

    @Override
    public void unbind() {
        MainDoNotView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any repeated unbind stops at the guard.
        this.target = null;

        target.mTvYear = null;
        target.mTxYi = null;
        target.mTxJi = null;
    }
}
