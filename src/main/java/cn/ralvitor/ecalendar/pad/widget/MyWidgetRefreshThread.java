/*
 * Refreshes the widget's calendar data on its own thread, then posts message 0 to the widget's
 * handler to trigger a redraw.
 */
package cn.ralvitor.ecalendar.pad.widget;

/**myWidget刷新线程*/
class MyWidgetRefreshThread extends Thread {
	
	final myWidget widget;
	
	MyWidgetRefreshThread(myWidget myWidget) {
		widget = myWidget;
	}

	@Override
	public void run() {
		widget.refreshCalendarData();
		widget.handler.sendEmptyMessage(0);
	}
}
