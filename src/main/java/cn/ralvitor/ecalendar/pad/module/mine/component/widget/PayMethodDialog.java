/*
 * A dialog class for choosing a payment method; its binding attaches click listeners to three of
 * its views.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.app.Dialog;
import android.view.View;

public class PayMethodDialog extends Dialog {

    protected PayMethodDialog() {
        super(null);
    }

    public void onViewClicked(View view) {
        throw null;
    }
}
