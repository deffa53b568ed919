/*
 * Listens for image loads on behalf of one note 2x2 widget. On success it broadcasts the note 2x2
 * update action with that widget's id, so the widget is redrawn once its image is available. On
 * failure nothing is sent, and the widget stays as it was.
 */
package cn.ralvitor.ecalendar.pad.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.eloader.image.ETNetImageView;

/* 2×2便签ImageLoadListener类 */
class Note2x2ImageLoadListener implements ETNetImageView.ImageLoadListener {

	final int appWidgetId;
	final Context context;

	Note2x2ImageLoadListener(Widget_Note2x2 co, int appWidgetId, Context context) {
		this.appWidgetId = appWidgetId;
		this.context = context;
	}

	@Override
	public void onLoadSuccess(ETNetImageView img) {
		Intent imageIntent = new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WIDGETNOTE2X2.UPDATE");
		imageIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		BroadcastUtils.sendBroadcast(context, imageIntent);
	}

	@Override
	public void onLoadFailed(ETNetImageView iv, String imageUrl) {
	}
}
