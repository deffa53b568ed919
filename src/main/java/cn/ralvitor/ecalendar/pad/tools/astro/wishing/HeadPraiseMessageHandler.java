package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

/**
 * Shows one of three strings as toasts: 1000 outstrip, 1001 success, 1002 failed. Other
 * codes are ignored. Built with the no-argument constructor, it needs a Looper on the creating
 * thread.
 */
class HeadPraiseMessageHandler extends Handler {
	final WishHeadView2 host;

	HeadPraiseMessageHandler(WishHeadView2 host) {
		super();
		this.host = host;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1000:
			ViewUtils.showToast(host.activity, host.activity.getResources().getString(R.string.wish_praise_outstrip));
			break;
		case 1001:
			ViewUtils.showToast(host.activity, host.activity.getResources().getString(R.string.wish_praise_success));
			break;
		case 1002:
			ViewUtils.showToast(host.activity, host.activity.getResources().getString(R.string.wish_praise_failed));
			break;
		}
	}
}
