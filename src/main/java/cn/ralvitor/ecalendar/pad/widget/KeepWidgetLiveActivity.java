package cn.ralvitor.ecalendar.pad.widget;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

/**
 * Invisible screen that a widget click opens instead of sending its broadcast directly: starting
 * an activity brings the app's process to the foreground, so the widget's action (the "actionType"
 * extra) is then broadcast from a live process. The screen closes at once.
 */
public class KeepWidgetLiveActivity extends Activity {
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = getIntent().getStringExtra("actionType");
        if (!TextUtils.isEmpty(action)) {
            handler.post(new KeepWidgetLiveTask(this, action));
        }
        finish();
    }
}
