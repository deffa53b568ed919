/*
 * Dismiss listener for a dialog of DealIntentActivity; it keeps the activity reference and does
 * nothing on dismiss.
 */
package cn.ralvitor.ecalendar.pad;

import android.content.DialogInterface;

class DealIntentDismissListener
        implements DialogInterface.OnDismissListener {
    final DealIntentActivity activity;

    DealIntentDismissListener(DealIntentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
