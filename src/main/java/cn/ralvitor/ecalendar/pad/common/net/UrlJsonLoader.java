/*
 * Fetches a URL after a 300 ms pause and parses the text with Gson into beanClass as a
 * BaseResponse. Exactly one outcome is posted to the handler: success with the bean, empty when
 * parsing yields null, or error when any step throws. Before the success post, a non-null callback
 * receives onResult synchronously on the thread running this loader. Because the error post comes
 * after the catch, a callback exception thrown there also ends as an error post.
 */
package cn.ralvitor.ecalendar.pad.common.net;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.google.gson.Gson;

class UrlJsonLoader implements Runnable {
    final Context context;
    final String url;
    final Class beanClass;
    final ApiClient.JsonCallback callback;
    final Handler handler;

    UrlJsonLoader(Context context, String url, Class beanClass, ApiClient.JsonCallback callback, Handler handler) {
        this.context = context;
        this.url = url;
        this.beanClass = beanClass;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Blocks the running thread for 300 ms before each fetch.
        SystemClock.sleep(300L);

        try {
            String result = ApiClient.fetchString(this.context, this.url);
            // Gson yields null for empty text, which takes the empty branch. A beanClass that is
            // not an BaseResponse throws here and goes to the error post.
            BaseResponse response = (BaseResponse) new Gson().fromJson(result, this.beanClass);
            if (response != null) {
                if (this.callback != null) {
                    this.callback.onResult(response);
                }

                this.handler.post(new UrlSuccessPost(this, response));
            } else {
                this.handler.post(new UrlEmptyPost(this));
            }
        } catch (Exception e) {
            this.handler.post(new UrlErrorPost(this));
            e.printStackTrace();
        }

    }
}
