/*
 * Click handler for an SslErrorDialog button; it calls cancel on the SslErrorHandler, which aborts
 * the load that raised the certificate error.
 */
package cn.ralvitor.ecalendar.pad.common.customviews;

import android.view.View;
import android.webkit.SslErrorHandler;

class SslCancelClickListener implements View.OnClickListener {
    final SslErrorDialog dialog;
    final SslErrorHandler handler;

    SslCancelClickListener(SslErrorDialog dialog, SslErrorHandler handler) {
        this.dialog = dialog;
        this.handler = handler;
    }

    public void onClick(View v) {
        handler.cancel();
    }
}
