package cn.ralvitor.ecalendar.pad.common;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.manager.ThemeManager;

import com.umeng.analytics.MobclickAgent;

/**
 * Message handler for theme loading, theme refresh and status reporting, dispatched on msg.what.
 * One code loads the theme named by the message string, another notifies the manager's
 * theme-change listener and then refreshes the theme manager, and three codes log outcomes as
 * analytics events. Unknown codes are ignored.
 */
class PeacockHandler extends Handler {
    final ApplicationManager manager;

    PeacockHandler(ApplicationManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 538182181:
                // obj carries the string handed to the theme manager
                ThemeManager.getInstance(ApplicationManager.context).loadTheme((String) msg
                        .obj);
                break;
            case 538182691:
                // The listener is told before the refresh runs, so it reacts ahead of the theme
                // manager's own refresh.
                if (manager.themeChangeListener != null)
                    manager.themeChangeListener.onThemeChanged();
                ThemeManager.getInstance(ApplicationManager.context).refresh();
                break;

            // Each of these three logs a fixed value under the same event id.
            case 538313767:
                MobclickAgent.onEvent(ApplicationManager.context,
                        "sys_peacock_status",
                        "new_download_failed");
                break;
            case 538313768:
                MobclickAgent.onEvent(ApplicationManager.context,
                        "sys_peacock_status",
                        "new_download_done");
                break;
            case 538313769:
                MobclickAgent.onEvent(ApplicationManager.context, "sys_peacock_status",
                        "call_failed");
                break;
        }
    }
}
