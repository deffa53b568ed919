/*
 * Receives reminder choices from NoticeSelectDialog on behalf of AddMemorialFragment. It writes
 * them into the fragment's memorialBean and festivalData, then posts message 2008 on the
 * fragment's handler so the notice label is redrawn.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import cn.ralvitor.ecalendar.pad.tools.notebook.NoticeSelectDialog;

class AdvanceCallbackAdapter implements NoticeSelectDialog.ReminderListener {
	final AddMemorialFragment outer;

	AdvanceCallbackAdapter(AddMemorialFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onDurationPicked(long advance) {
		if (advance < 0) {
			outer.memorialBean.noticeType = 0;
		} else {
			outer.memorialBean.noticeType = 2;
		}
		// The duration only decides noticeType: a negative value means no notice. The advance list
		// is always reset to a single day of 86400.
		outer.festivalData.advances = new long[] { 1 * 24 * 60 * 60 };
		outer.memorialBean.advance = 1 * 24 * 60 * 60;
		outer.handler.sendEmptyMessage(2008);
	}

	@Override
	public void onDaysPicked(long[] advances) {
		// An empty selection counts as no notice, but the list still gets the one-day default.
		if (advances.length <= 0) {
			outer.festivalData.advances = new long[] { (1 * 24 * 60 * 60) };
			outer.memorialBean.noticeType = 0;
		} else {
			outer.festivalData.advances = advances;
			outer.memorialBean.noticeType = 2;
		}
		outer.memorialBean.advance = 1 * 24 * 60 * 60;
		outer.handler.sendEmptyMessage(2008);
	}

	@Override
	public void onCancel() {
	}

}
