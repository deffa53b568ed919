/*
 * Back button handler for the network check screen; a click simply finishes the activity.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

class NetCheckBackClickListener implements View.OnClickListener {
    final NetCheckActivity activity;

    NetCheckBackClickListener(NetCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 关闭当前页面
        activity.finish();
    }
}
