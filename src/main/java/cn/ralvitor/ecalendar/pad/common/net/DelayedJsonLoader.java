/*
 * Loads a URL as a JSON bean after a fixed 300 ms pause and reports the outcome through the
 * handler. run() fetches text with ApiClient.fetchString and parses it with Gson into beanClass,
 * cast to BaseResponse. Then it posts exactly one of three runnables: success carrying the bean,
 * empty when parsing gave null, or error when anything threw. A non-null callback also gets
 * onResult directly on the thread running this loader, before the success post is queued.
 */
package cn.ralvitor.ecalendar.pad.common.net;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.google.gson.Gson;

class DelayedJsonLoader implements Runnable {
    final Context context;
    final String url;
    final Class beanClass;
    final ApiClient.JsonCallback callback;
    final Handler handler;

    DelayedJsonLoader(Context context, String url, Class beanClass, ApiClient.JsonCallback callback, Handler handler) {
        this.context = context;
        this.url = url;
        this.beanClass = beanClass;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The pause blocks whichever thread runs this loader and is applied before every fetch.
        SystemClock.sleep(300L);

        try {
            String result = ApiClient.fetchString(this.context, this.url);
            // Empty text parses to null and takes the empty branch. A bean class that is not an
            // BaseResponse throws and is posted as an error.
            BaseResponse response = (BaseResponse) new Gson().fromJson(result, this.beanClass);
            if (response != null) {
                if (this.callback != null) {
                    this.callback.onResult(response);
                }

                this.handler.post(new DelayedSuccessPost(this, response));
            } else {
                this.handler.post(new DelayedEmptyPost(this));
            }
        } catch (Exception e) {
            this.handler.post(new DelayedErrorPost(this));
            e.printStackTrace();
        }

    }
}
