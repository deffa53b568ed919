/*
 * Turns the outcome of the duplicate-notice cleanup into user feedback on the thread that owns
 * this Handler: the progress text is hidden, then one of two toasts is shown.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.ralvitor.padcalendar.R;

class AccountDataHandler extends Handler {
    final AccountAndDataActivity activity;

    AccountDataHandler(AccountAndDataActivity accountAndDataActivity) {
        this.activity = accountAndDataActivity;
    }

    /**
     * RemoveDuplicateNoticesTask sends what 9 when it found no duplicates and what 10, with the
     * number removed in arg1, when it did. Any other code is ignored. Both handled cases hide
     * mDeleteNowTxt first, so the progress text is never left on screen.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int duplicateCount;
        switch (msg.what) {
            case 9:
                this.activity.mDeleteNowTxt.setVisibility(View.GONE);
                AccountAndDataActivity accountAndDataActivity = this.activity;
                Toast.makeText(accountAndDataActivity, accountAndDataActivity.getResources().getString(R.string.settings_nosamedata), Toast.LENGTH_LONG).show();
                return;
            case 10:
                this.activity.mDeleteNowTxt.setVisibility(View.GONE);
                // arg1 fills the placeholder in the settings_samedata format, so 3 removed copies
                // produce that text with 3 in it.
                duplicateCount = msg.arg1;
                Toast.makeText(this.activity, String.format(this.activity.getResources().getString(R.string.settings_samedata), new Object[]{Integer.valueOf(duplicateCount)}), Toast.LENGTH_LONG).show();
                return;
            default:
                return;
        }
    }
}
