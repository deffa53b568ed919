/*
 * Handler that calls updateWidgets with the shared appContext when it receives message 0; any
 * other message only reaches the base Handler.
 */
package cn.ralvitor.ecalendar.pad.widget;

import android.os.Handler;
import android.os.Message;

/**myWidget的Handler类*/
class MyWidgetHandler extends Handler {
	
	final myWidget widget;
	
	MyWidgetHandler(myWidget myWidget) {
		widget = myWidget;
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 0){
			widget.updateWidgets(myWidget.appContext);
		}
		super.handleMessage(msg);
	}

}
