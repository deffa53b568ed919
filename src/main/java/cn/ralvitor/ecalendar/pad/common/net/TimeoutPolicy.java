/*
 * Every attempt reports 60000 ms because retries are ignored; other settings keep
 * DefaultRetryPolicy's no-argument defaults.
 */
package cn.ralvitor.ecalendar.pad.common.net;

import com.android.volley.DefaultRetryPolicy;

import java.util.concurrent.TimeUnit;

// Retry policy with a 60 second timeout
class TimeoutPolicy extends DefaultRetryPolicy {
    @Override
    public int getCurrentTimeout() {
        return (int) TimeUnit.SECONDS.toMillis(60L);
    }
}
