package cn.ralvitor.ecalendar.pad.widget;

import android.content.DialogInterface;
import android.os.Bundle;

import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.padcalendar.R;

/**
 * Opened by the 2x2 note widget when its notes are encrypted: tells the user to read them in the
 * app. The screen closes with the dialog.
 */
public class Widget_Note_Dialog extends EFragmentActivity implements DialogInterface.OnDismissListener {

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(-1, -1);
    }

    @Override
    public boolean useGestureView() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleText(getString(R.string.str_has_encrypt));
        dialog.setMessageText(getString(R.string.str_has_encrypt_content));
        dialog.setPositiveButton(getString(R.string.i_know), null);
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }
}
