package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

/**
 * Closes the network check page on any click.
 */
class FinishClickListener2 implements View.OnClickListener {
    final NetCheckActivity activity;

    FinishClickListener2(NetCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 关闭当前页面
        activity.finish();
    }
}
