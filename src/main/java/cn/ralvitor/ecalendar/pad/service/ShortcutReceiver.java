package cn.ralvitor.ecalendar.pad.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

/**
 * Told by the launcher that a note shortcut was pinned to the home screen.
 */
public class ShortcutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ViewUtils.showToast(context, "已添加到桌面");
    }
}
