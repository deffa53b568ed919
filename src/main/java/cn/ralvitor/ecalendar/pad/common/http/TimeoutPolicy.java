package cn.ralvitor.ecalendar.pad.common.http;

import com.android.volley.DefaultRetryPolicy;

import java.util.concurrent.TimeUnit;

/**
 * DefaultRetryPolicy subclass shared by all requests. getCurrentTimeout() returns 60 seconds as 60000 ms.
 */
final class TimeoutPolicy extends DefaultRetryPolicy {
    @Override
    public int getCurrentTimeout() {
        return (int) TimeUnit.SECONDS.toMillis(60);
    }
}
