/*
 * Entry point for tab loading. The constructor only looks up the SettingsManager for the given
 * context. loadTabs hands a new TabCacheLoader to ApplicationManager.executeBackground, so the
 * cache read happens off the caller and the result arrives later on the given handler.
 */
package cn.ralvitor.ecalendar.pad.e.e.a.tabs;

import android.content.Context;
import android.os.Handler;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;

public class TabManager {
    private ApplicationManager appManager = ApplicationManager.getInstance();

    protected SettingsManager settings;

    public TabManager(Context context) {
        this.settings = SettingsManager.getInstance(context);
    }

    public void loadTabs(Context context, Handler handler) {
        appManager.executeBackground(new TabCacheLoader(this, context, handler));
    }
}
