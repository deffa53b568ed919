/*
 * Installs one skin on a background thread. It shows the loading view with message 3, then parses
 * the skin's widgetSettings.xml for the widget entry best suited to the screen. It renders the
 * skin's resources into a .temp/ folder under skinPath and finally posts message 4 carrying the
 * list position.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.widget.a.SkinWidgetInfo;
import cn.ralvitor.ecalendar.pad.widget.a.WidgetBitmapRenderer;

class SkinInstallThread extends Thread {

    final SDCardSkinActivity activity;
    final String skinPath;
    final int position;

    SkinInstallThread(SDCardSkinActivity a, String p, int pos) {
        activity = a;
        skinPath = p;
        position = pos;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(3);
        // 取出皮肤参数
        WidgetSettingsLoader loader = new WidgetSettingsLoader( activity,
                skinPath, activity.screenWidth, activity.screenHeight);
        SkinWidgetInfo info = loader.parse();

        // 处理皮肤资源，输出到.temp目录
        WidgetBitmapRenderer renderer = new WidgetBitmapRenderer();
        renderer.render( activity, skinPath, info, skinPath + ".temp/");
        // 通知界面设置皮肤
        Message hMessage = new Message();
        hMessage.what = 4;
        // SkinHandler reads arg2 as the skinList index whose path becomes the widget skin path.
        hMessage.arg2 = position;
        activity.handler.sendMessage(hMessage);
    }
}
