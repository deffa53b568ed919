/*
 * Fetches a URL's text after a fixed 300 ms pause and reports through the handler. Non-empty text
 * goes to a non-null callback's onResult on the running thread, then to a success post carrying
 * the text. Null or empty text gets an empty post instead. Any exception gets an error post, and
 * its stack trace is printed.
 */
package cn.ralvitor.ecalendar.pad.common.net;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

class StringLoader implements Runnable {
    final Context context;
    final String url;
    final ApiClient.StringCallback callback;
    final Handler handler;

    StringLoader(Context context, String url, ApiClient.StringCallback callback, Handler handler) {
        this.context = context;
        this.url = url;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void run() {
        SystemClock.sleep(300L);

        try {
            String html = ApiClient.fetchString(this.context, this.url);
            if (!TextUtils.isEmpty(html)) {
                if (this.callback != null) {
                    this.callback.onResult(html);
                }

                this.handler.post(new StringSuccessPost(this, html));
            } else {
                this.handler.post(new StringEmptyPost(this));
            }
        } catch (Exception e) {
            this.handler.post(new StringErrorPost(this));
            e.printStackTrace();
        }

    }
}
