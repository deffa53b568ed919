package cn.ralvitor.ecalendar.pad.service;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;

/**
 * Tells the desktop widgets that the entries changed (update) or that the day's reload ran (load);
 * the widgets listen for these two actions.
 */
public class ArticleLoadListener {
    private static ArticleLoadListener instance;
    private final Context context;

    private ArticleLoadListener(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ArticleLoadListener getInstance(Context context) {
        if (instance == null) {
            instance = new ArticleLoadListener(context);
        }
        return instance;
    }

    public void update() {
        BroadcastUtils.sendBroadcast(context, AppConfig.widgetUpdateAction);
    }

    public void load() {
        BroadcastUtils.sendBroadcast(context, AppConstants.ACTION_DATE_CHANGE);
    }
}
