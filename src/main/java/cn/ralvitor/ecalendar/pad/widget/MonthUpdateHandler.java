/*
 * Handler that rebuilds the month widget through updateWidget with the shared appContext when a
 * message with what 0 arrives; other messages are ignored.
 */
package cn.ralvitor.ecalendar.pad.widget;

import android.os.Handler;
import android.os.Message;

// 更新UI Handler
class MonthUpdateHandler extends Handler {
	
	final NewWidget_Month widget_Month;
	
	MonthUpdateHandler(NewWidget_Month co) {
		widget_Month = co;
	}

	@Override
	public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				widget_Month.updateWidget(NewWidget_Month.appContext);
				break;
			}

		};
}
