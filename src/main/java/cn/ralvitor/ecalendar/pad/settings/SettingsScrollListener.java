/*
 * Whenever the observed scroll view reports an edge change, the settings screen's reportExposure
 * runs, whatever isTop and reason are; plain scroll offsets are ignored.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

import cn.ralvitor.ecalendar.pad.tools.astro.ObservableScrollView;

class SettingsScrollListener implements ObservableScrollView.ObservableScrollListener {
    final SettingsActivity activity;

    SettingsScrollListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onEdgeChanged(boolean isTop, int reason) {
        this.activity.reportExposure();
    }

    @Override
    public void onScrollChanged(View who, int x, int y, int oldx, int oldy) {
    }
}
