/*
 * Reloads the widget's calendar data off the calling thread, then posts message 0 so the widget's
 * handler redraws it.
 */
package cn.ralvitor.ecalendar.pad.widget;

/**myWidget加载线程*/
class MyWidgetLoadThread extends Thread {
	
	final myWidget widget;
	
	MyWidgetLoadThread(myWidget myWidget) {
		widget = myWidget;
	}
	@Override
	public void run() {
		widget.refreshCalendarData();
		widget.handler.sendEmptyMessage(0);
	}
}
