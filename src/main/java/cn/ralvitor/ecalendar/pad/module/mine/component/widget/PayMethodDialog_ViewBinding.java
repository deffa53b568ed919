/*
 * Attaches click listeners to three views of the payment method dialog: two method choices and a
 * cancel button. Each listener is built with this binding and the target. The views are kept here
 * so unbind can detach their listeners. No fields are set on the target.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class PayMethodDialog_ViewBinding implements Unbinder {
    private PayMethodDialog target;

    private View wxView;
    private View zfbView;
    private View cancelView;

    public PayMethodDialog_ViewBinding(PayMethodDialog target, View source) {
        this.target = target;

        View view;
        // Each view must exist under its id or findRequiredView throws, so the layout must keep
        // all three ids.
        view = Utils.findRequiredView(source, R.id.pay_wx_method_txt, "method 'onViewClicked'");
        wxView = view;
        view.setOnClickListener(new PayMethodWxClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.pay_zfb_method_txt, "method 'onViewClicked'");
        zfbView = view;
        view.setOnClickListener(new PayMethodAliPayClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.pay_cancel_txt, "method 'onViewClicked'");
        cancelView = view;
        view.setOnClickListener(new PayMethodCancelClickListener(this, target));
    }

    @Override
    public void unbind() {
        // The first unbind nulls target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        wxView.setOnClickListener(null);
        wxView = null;
        zfbView.setOnClickListener(null);
        zfbView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
