/*
 * Renders a skin's widget bitmaps on a background thread. It sets fragment.loaded and sends
 * message 2, parses the skin's widget settings for the fragment's short and long edges, then
 * renders into a sibling temp folder. It finishes with message 4, carrying the item position in
 * arg2, and clears loaded.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import android.content.Context;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.widget.a.SkinWidgetInfo;
import cn.ralvitor.ecalendar.pad.widget.a.WidgetBitmapRenderer;

class ThemeApplyThread extends Thread {
    final SkinSettingFragment fragment;
    final Context context;
    final String path;
    final int position;

    ThemeApplyThread(SkinSettingFragment fragment, Context context, String skinPath, int position) {
        this.fragment = fragment;
        this.context = context;
        this.path = skinPath;
        this.position = position;
    }

    @Override
    public void run() {
        fragment.loaded = true;
        fragment.handler.sendEmptyMessage(2);
        String skinPath = path;
        WidgetSettingsLoader tempRender = new WidgetSettingsLoader(context, skinPath, fragment.shortEdge, fragment.longEdge);
        SkinWidgetInfo widgetInfo = tempRender.parse();
        WidgetBitmapRenderer widgetBitmapRenderer = new WidgetBitmapRenderer();
        // The output folder is the skin path with ".temp/" appended. For example, /skins/a becomes
        // /skins/a.temp/.
        widgetBitmapRenderer.render(context, skinPath, widgetInfo, skinPath + ".temp/");
        Message handlerMessage = new Message();
        handlerMessage.what = 4;
        // The position goes in arg2 so the handler of message 4 knows which item was rendered.
        handlerMessage.arg2 = position;
        fragment.handler.sendMessage(handlerMessage);
        fragment.loaded = false;
    }
}
