/*
 * Builds an intent in onCreate from the "packageName" and "appActivityName" extras. The launch
 * itself is left to a ThirdPartyStartTask, posted 50 ms after each time the window gains focus.
 * One special package value builds a view intent for a web address carrying a trade id from
 * resources. Otherwise, when both names are non-empty, it builds a main/launcher intent for that
 * component, and if neither case applies launchIntent stays empty.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.padcalendar.R;

public class ThirdPartyProxyActivity extends EFragmentActivity {
    /**
     * Filled in onCreate and read later by ThirdPartyStartTask, so it must be complete before the
     * window first gains focus.
     */
    final Intent launchIntent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        String app_name = intent.getStringExtra("packageName");
        String app_activity = intent.getStringExtra("appActivityName");
        if (app_name.equals("baidu")) {
            Uri uri = Uri.parse("http://m.baidu.com?from=" + getString(R.string.baiduTradeId));
            launchIntent.setAction(Intent.ACTION_VIEW);
            launchIntent.setData(uri);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (!app_name.equals("") && !app_activity.equals("")) {
            launchIntent.setComponent(new ComponentName(app_name, app_activity));
            // FLAG_ACTIVITY_NEW_TASK starts the target component in its own task rather than in
            // this proxy's task.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.setAction("android.intent.action.MAIN");
            launchIntent.addCategory("android.intent.category.LAUNCHER");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
            new Handler().postDelayed(new ThirdPartyStartTask(this), 50);
    }

    @Override
    public boolean useGestureView() {
        return false;
    }
}
