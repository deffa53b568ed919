/*
 * Redraws one countdown widget from the shared state of MyWidget_daoshuri whenever a message
 * arrives on the supplied looper. Every message first sets the background image from a per-widget
 * preference string. The first character of that string ("0" or "1") picks the widget_w_* or
 * widget_b_* image family, and the digits after it pick a level. Message 0 then fills the title,
 * the passed-or-remaining label and the day count from eventBean, attaches a click intent for
 * DaoshuriWidgetService and pushes the views to AppWidgetManager. Message 1 shows the
 * deleted-event text instead. Other what values change remoteViews but push nothing.
 */
package cn.ralvitor.ecalendar.pad.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.WeatherUtils;
import cn.ralvitor.ecalendar.pad.service.DaoshuriWidgetService;
import cn.ralvitor.padcalendar.R;

/** Widget_daoshuri的UpdateHandler类 */
class DaoshuriUpdateHandler extends Handler {
	/**
	 * The handler reads and writes this widget's preferences, remoteViews, eventBean, appWidgetId
	 * and mContext; remoteViews is one object mutated again by every message.
	 */
	final MyWidget_daoshuri mMyWidget_daoshuri;
	
	/**
	 * The looper decides which thread runs handleMessage and therefore which thread touches the
	 * shared widget state.
	 */
	DaoshuriUpdateHandler(MyWidget_daoshuri myWidget_daoshuri, Looper looper) {
        super(looper);
        mMyWidget_daoshuri = myWidget_daoshuri;
    }
	
	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Preferences are fetched on first use and kept on the widget for later messages.
        if(mMyWidget_daoshuri.preferences == null){
        	mMyWidget_daoshuri.preferences = CalendarPreferences.getInstance(mMyWidget_daoshuri.mContext);
        }
        // The key is "widget" plus the widget id, so each widget keeps its own setting.
        String delaystr = mMyWidget_daoshuri.preferences.getString("widget" + mMyWidget_daoshuri.appWidgetId);
        int delayI = 0;
        if(!TextUtils.isEmpty(delaystr)){
	        // Example: "1128" splits into front "1" and behind "128".
	        String front = delaystr.substring(0, 1);
	        String behind = "";
	        if (delaystr.length() > 1)
	           behind = delaystr.substring(1, delaystr.length());
	        try {
	        	// A one-character value leaves behind empty, so parsing throws, the exception is
	        	// swallowed, delayI stays 0 and widget_0 is chosen.
	        	delayI = Integer.valueOf(behind);
			} catch (Exception e) {
			}
        	// Scales 0..255 to 0..100 with integer division: 128 gives 12800/255 = 50, which lies
        	// in 45..54 and picks level 5; 255 gives 100 and level 10.
        	delayI = delayI * 100 / 255;
        	// Levels step every ten points: 0 picks widget_0, 1..14 picks level 1, 15..24 picks
        	// level 2 and so on up to 85..94 for level 9, and any other value falls to level 10. A
        	// front other than "0" or "1" leaves the background as it was.
        	if(front.equals("0")){
        		if(delayI == 0)
		        	mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_0);
		        else if (delayI > 0 && delayI < 15)
		        	mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_w_1);
		        else if (delayI > 14 && delayI < 25)
		        	mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_w_2);
		        else if (delayI > 24 && delayI < 35)
		        	mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_w_3);
		        else if (delayI > 34 && delayI < 45)
		        	mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_w_4);
		        else if (delayI > 44 && delayI < 55)
		        	mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_w_5);
		        else if (delayI > 54 && delayI < 65)
		        	mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_w_6);
		        else if (delayI > 64 && delayI < 75)
		        	mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_w_7);
		        else if (delayI > 74 && delayI < 85)
		        	mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_w_8);
		        else if (delayI > 84 && delayI < 95)
		        	mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_w_9);
		        else 
					mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_w_10);
	        }else if(front.equals("1")){
	        	// Same thresholds as the "0" branch, but with the widget_b_* images.
	        	if(delayI == 0)
		        	mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_0);
		        else if (delayI > 0 && delayI < 15)
		        	mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_b_1);
		        else if (delayI > 14 && delayI < 25)
		        	mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_b_2);
		        else if (delayI > 24 && delayI < 35)
		        	mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_b_3);
		        else if (delayI > 34 && delayI < 45)
		        	mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_b_4);
		        else if (delayI > 44 && delayI < 55)
		        	mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_b_5);
		        else if (delayI > 54 && delayI < 65)
		        	mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_b_6);
		        else if (delayI > 64 && delayI < 75)
		        	mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_b_7);
		        else if (delayI > 74 && delayI < 85)
		        	mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_b_8);
		        else if (delayI > 84 && delayI < 95)
		        	mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_b_9);
		        else 
					mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_b_10);
	        }
        }else{
        	// With no stored value the background is reset and "00" is written, so the next
        	// message parses front "0" with level 0.
        	mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.img_daoshuri_bg, R.drawable.widget_0);
        	mMyWidget_daoshuri.preferences.setString("widget" + mMyWidget_daoshuri.appWidgetId, "00");
        }
        switch (msg.what) {
		case 0:
			// Hides the deleted-event text in case an earlier message 1 showed it, since
			// remoteViews keeps its state between messages.
			mMyWidget_daoshuri.remoteViews.setViewVisibility(R.id.tv_daoshuri_alreadyDel, View.GONE);
			mMyWidget_daoshuri.remoteViews.setViewVisibility(R.id.ll_daoshuri_main, View.VISIBLE);
			// Birthdays (1003) and anniversaries (1004) get a string resource appended to the
			// title; other event types show the bare title.
			switch (mMyWidget_daoshuri.eventBean.eventType) {
			case 1003:
				//生日
				mMyWidget_daoshuri.remoteViews.setTextViewText(R.id.tv_widgetdaoshuri_title, mMyWidget_daoshuri.eventBean.title + mMyWidget_daoshuri.mContext.getString(R.string.debirthday));
				break;
			case 1004:
				//纪念日
				mMyWidget_daoshuri.remoteViews.setTextViewText(R.id.tv_widgetdaoshuri_title, mMyWidget_daoshuri.eventBean.title + mMyWidget_daoshuri.mContext.getString(R.string.festival_jinianri));
				break;
			default:
				mMyWidget_daoshuri.remoteViews.setTextViewText(R.id.tv_widgetdaoshuri_title, mMyWidget_daoshuri.eventBean.title);
				break;
			}
			final Intent intent = new Intent(mMyWidget_daoshuri.mContext, DaoshuriWidgetService.class);
			// A negative toDays means the event is past; its absolute value is shown under the
			// passed label.
			int mToDays = mMyWidget_daoshuri.eventBean.toDays;
			if(mToDays < 0){
				//已经过去
				mMyWidget_daoshuri.remoteViews.setTextViewText(R.id.tv_daoshuri_andhave, mMyWidget_daoshuri.mContext.getString(R.string.alreadypass));
				mToDays = -mToDays;
				// Splits the count into digits: 237 gives gewei 2, shiwei 3 and baiwei 7. Counts
				// of 1000 or more leave gewei above 9 and are shown as plain text.
				int gewei = mToDays / 100;
				int shiwei = (mToDays - gewei * 100) / 10;
				int baiwei = mToDays - gewei * 100 - shiwei * 10;
				// Example: 1234 gives gewei 12, so the digit images are hidden and
				// tv_widgetdaoshuri_days shows "1234".
				if(gewei > 9){
					mMyWidget_daoshuri.remoteViews.setViewVisibility(R.id.ll_widgetdaoshuri_leftdays, View.GONE);
					mMyWidget_daoshuri.remoteViews.setViewVisibility(R.id.tv_widgetdaoshuri_days, View.VISIBLE);
					mMyWidget_daoshuri.remoteViews.setTextViewText(R.id.tv_widgetdaoshuri_days, mToDays + "");
				}else{
					mMyWidget_daoshuri.remoteViews.setViewVisibility(R.id.ll_widgetdaoshuri_leftdays, View.VISIBLE);
					mMyWidget_daoshuri.remoteViews.setViewVisibility(R.id.tv_widgetdaoshuri_days, View.GONE);
					// Leading zero digits are hidden: 40 shows imageView2 and imageView3 with 4
					// and 0, while 7 shows only imageView3. drawableIds is indexed by a single
					// digit from 0 to 9.
					if(gewei > 0){
						mMyWidget_daoshuri.remoteViews.setViewVisibility(R.id.imageView1, View.VISIBLE);
						mMyWidget_daoshuri.remoteViews.setViewVisibility(R.id.imageView2, View.VISIBLE);
						mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.imageView1, WeatherUtils.drawableIds[gewei]);
						mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.imageView2, WeatherUtils.drawableIds[shiwei]);
						mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.imageView3, WeatherUtils.drawableIds[baiwei]);
					}else if(shiwei > 0 && gewei == 0){
						mMyWidget_daoshuri.remoteViews.setViewVisibility(R.id.imageView2, View.VISIBLE);
						mMyWidget_daoshuri.remoteViews.setViewVisibility(R.id.imageView1, View.GONE);
						mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.imageView2, WeatherUtils.drawableIds[shiwei]);
						mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.imageView3, WeatherUtils.drawableIds[baiwei]);
					}else{
						mMyWidget_daoshuri.remoteViews.setViewVisibility(R.id.imageView1, View.GONE);//百位
						mMyWidget_daoshuri.remoteViews.setViewVisibility(R.id.imageView2, View.GONE);//十位
						mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.imageView3, WeatherUtils.drawableIds[baiwei]);//个位
					}
				}
			}else{
				//还剩
				mMyWidget_daoshuri.remoteViews.setTextViewText(R.id.tv_daoshuri_andhave, mMyWidget_daoshuri.mContext.getString(R.string.andhave));
				int gewei = mToDays / 100;
				int shiwei = (mToDays - gewei * 100) / 10;
				int baiwei = mToDays - gewei * 100 - shiwei * 10;
				// The digit layout is shown by default and is swapped for the text view just below
				// when the count reaches 1000.
				mMyWidget_daoshuri.remoteViews.setViewVisibility(R.id.ll_widgetdaoshuri_leftdays, View.VISIBLE);
				mMyWidget_daoshuri.remoteViews.setViewVisibility(R.id.tv_widgetdaoshuri_days, View.GONE);
				if(gewei > 9){
					mMyWidget_daoshuri.remoteViews.setViewVisibility(R.id.ll_widgetdaoshuri_leftdays, View.GONE);
					mMyWidget_daoshuri.remoteViews.setViewVisibility(R.id.tv_widgetdaoshuri_days, View.VISIBLE);
					mMyWidget_daoshuri.remoteViews.setTextViewText(R.id.tv_widgetdaoshuri_days, mToDays + "");
				}else if(gewei > 0){
					mMyWidget_daoshuri.remoteViews.setViewVisibility(R.id.imageView1, View.VISIBLE);
					mMyWidget_daoshuri.remoteViews.setViewVisibility(R.id.imageView2, View.VISIBLE);
					mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.imageView1, WeatherUtils.drawableIds[gewei]);
					mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.imageView2, WeatherUtils.drawableIds[shiwei]);
					mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.imageView3, WeatherUtils.drawableIds[baiwei]);
				}else if(shiwei > 0 && gewei == 0){
					mMyWidget_daoshuri.remoteViews.setViewVisibility(R.id.imageView1, View.GONE);
					mMyWidget_daoshuri.remoteViews.setViewVisibility(R.id.imageView2, View.VISIBLE);
					mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.imageView2, WeatherUtils.drawableIds[shiwei]);
					mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.imageView3, WeatherUtils.drawableIds[baiwei]);
				}else{
					mMyWidget_daoshuri.remoteViews.setViewVisibility(R.id.imageView1, View.GONE);//百位
					mMyWidget_daoshuri.remoteViews.setViewVisibility(R.id.imageView2, View.GONE);//十位
					mMyWidget_daoshuri.remoteViews.setImageViewResource(R.id.imageView3, WeatherUtils.drawableIds[baiwei]);//个位
				}
			}
			// PendingIntent matching ignores extras, and every widget uses request code 0, so the
			// per-widget action keeps each widget's click intent separate.
			intent.setAction("daoshuri" + mMyWidget_daoshuri.appWidgetId);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mMyWidget_daoshuri.appWidgetId);
			PendingIntent pendingIntent;
			// From Android O on, apps in the background may not start services freely, so the
			// click goes through getForegroundService; older versions use getService.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				pendingIntent = PendingIntent.getForegroundService(mMyWidget_daoshuri.mContext, 0, intent, 0);
			} else {
				pendingIntent = PendingIntent.getService(mMyWidget_daoshuri.mContext, 0, intent, 0);
			}
			mMyWidget_daoshuri.remoteViews.setOnClickPendingIntent(R.id.ll_daoshuri_main, pendingIntent);
			// Pushes every change made above, including the background, to this widget id.
			AppWidgetManager.getInstance(mMyWidget_daoshuri.mContext).updateAppWidget(mMyWidget_daoshuri.appWidgetId, mMyWidget_daoshuri.remoteViews);
			break;
		case 1://事件已被删除
			// Shows only the deleted-event text; the background chosen above is pushed along with
			// it.
			mMyWidget_daoshuri.remoteViews.setViewVisibility(R.id.tv_daoshuri_alreadyDel, View.VISIBLE);
			mMyWidget_daoshuri.remoteViews.setViewVisibility(R.id.ll_daoshuri_main, View.GONE);
			AppWidgetManager.getInstance(mMyWidget_daoshuri.mContext).updateAppWidget(mMyWidget_daoshuri.appWidgetId, mMyWidget_daoshuri.remoteViews);
			break;
		default:
			break;
		}
	}
}
