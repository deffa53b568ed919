/*
 * Main-thread handler for the intent activity's save flow. Message 10000 shows the loading view.
 * Message 10001 hides it, then opens the saved entry's detail, or shows a failure toast when
 * msg.obj is null.
 */
package cn.ralvitor.ecalendar.pad;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class DealIntentHandler extends Handler {

	final DealIntentActivity activity;

	DealIntentHandler(DealIntentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10000:
			activity.loadingView.setVisibility(View.VISIBLE);
			break;
		case 10001:
			activity.loadingView.setVisibility(View.GONE);
			EcalendarTableDataBean bean = (EcalendarTableDataBean) msg.obj;
			if (bean != null) {
				new CalendarEntryActions(activity).openDetail(bean);
			} else {
				ViewUtils.showToast(activity.context, "数据保存失败，或此类数据已经不支持添加");
			}
			// Finishes after both outcomes of 10001, so the activity never stays open.
			activity.finish();
			break;

		}
		super.handleMessage(msg);
	}

}
