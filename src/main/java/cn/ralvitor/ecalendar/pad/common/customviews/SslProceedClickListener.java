/*
 * Click handler for an SslErrorDialog button; it calls proceed on the SslErrorHandler, so the
 * WebView continues loading despite the certificate error.
 */
package cn.ralvitor.ecalendar.pad.common.customviews;

import android.view.View;
import android.webkit.SslErrorHandler;

class SslProceedClickListener implements View.OnClickListener {
    final SslErrorDialog dialog;
    final SslErrorHandler handler;

    SslProceedClickListener(SslErrorDialog dialog, SslErrorHandler handler) {
        this.dialog = dialog;
        this.handler = handler;
    }

    public void onClick(View v) {
        handler.proceed();
    }
}
