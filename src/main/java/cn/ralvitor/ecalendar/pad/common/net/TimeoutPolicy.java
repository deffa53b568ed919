package cn.ralvitor.ecalendar.pad.common.net;

import c.a.a.f_2;

import java.util.concurrent.TimeUnit;

// Retry policy with a 60 second timeout
class TimeoutPolicy extends f_2 {
    @Override
    public int b() {
        // 60 seconds is 60 × 1000 = 60000 ms, which fits in an int.
        return (int) TimeUnit.SECONDS.toMillis(60L);
    }
}
