/*
 * Shows a short notice after a cache clear. The constructor inflates the layout and binds it,
 * setSuccessText fills the text view, a tap on the acknowledge view dismisses the dialog, and each
 * show records a statistics event.
 */
package cn.ralvitor.ecalendar.pad.module.clearcache.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;
import cn.ralvitor.ecalendar.pad.common.component.ui.BaseDialog;
import cn.ralvitor.padcalendar.R;

public class ClearCacheSuccessDialog extends BaseDialog {

    TextView mClearCacheSuccessTxt;


    public ClearCacheSuccessDialog(Context context) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_clear_cache_success, null, false);
        setContentView(v);
        // Binding assigns mClearCacheSuccessTxt, so setSuccessText works only after this line has
        // run.
        ButterKnife.bind(this, v);
    }


    public void setSuccessText(String text) {
        mClearCacheSuccessTxt.setText(text);
    }


    public void onViewClicked() {
        dismiss();
    }


    @Override
    public void show() {
        super.show();
        StatisticsUtils.onEvent("view", -201L, 57, 0, "", "");
    }
}
