/*
 * Delivers event lists that the month loader threads post as message 0 to the widget's showEvents,
 * on the handler's thread; other codes are ignored.
 */
package cn.ralvitor.ecalendar.pad.widget;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class MonthMessageHandler extends Handler
{
	final myWidget_Month monthWidget;

	MonthMessageHandler(final myWidget_Month monthWidget)
	{
		super();
		this.monthWidget = monthWidget;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);

		switch (msg.what)
		{
		case 0:
			// A failed cast or display is printed and dropped instead of propagating out of the
			// looper.
			try
			{
				ArrayList eventData = (ArrayList) msg.obj;
				monthWidget.showEvents(myWidget_Month.context, eventData);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

}
