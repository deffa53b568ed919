/*
 * Click handler for a recommended app that is installed and up to date: it starts the stored
 * launch intent through the recommend view's activity and then reports the click on the app's ad
 * layout.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;

// 已下载或可启动的推荐项
class LaunchAppClickListener implements View.OnClickListener {
    final Intent intent;
    final AppsRecommendView.AppGridAdapter adapter;
    final ETADLayout layout;

    LaunchAppClickListener(AppsRecommendView.AppGridAdapter adapter, Intent intent, ETADLayout layout) {
        this.adapter = adapter;
        this.intent = intent;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // 点击启动应用
        adapter.recommendView.activity.startActivity(intent);
        // 广告点击上报
        layout.reportClick();
    }
}
