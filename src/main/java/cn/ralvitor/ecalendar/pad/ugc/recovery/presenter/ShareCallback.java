/*
 * Builds the share text for a birthday record once the share URL lookup ends. Both outcomes store
 * the URL on the presenter, as an empty string when there is none. They then build the description
 * from the share title plus the first two parts of the remaining-time text, and ask the view to
 * show the share.
 */
package cn.ralvitor.ecalendar.pad.ugc.recovery.presenter;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.tools.notice.manager.NoticeManager;
import cn.ralvitor.padcalendar.R;

class ShareCallback implements NoticeManager.NoticeListener {

    final BirthDayPresenter presenter;
    final Context context;

    ShareCallback(BirthDayPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void onNoUrl() {
        presenter.mContentUrl = "";
        String remainTime = "";
        // Only the first two elements of the returned array are used, so it must hold at least
        // two.
        String names[] = presenter.mBirthDayModel.getRemainTimeDesc(presenter.bean, presenter.remainTime);
        remainTime += names[0] + names[1];
        String desc = context.getString(R.string.records_detail_share_title) + remainTime;
        presenter.mIBirthDayView.showShare("", desc, presenter.bean.date, presenter.bean.type);
    }

    @Override
    public void onSuccess(String url) {
        presenter.mContentUrl = url;
        String remainTime = "";
        String names[] = presenter.mBirthDayModel.getRemainTimeDesc(presenter.bean, presenter.remainTime);
        remainTime += names[0] + names[1];
        String desc = context.getString(R.string.records_detail_share_title) + remainTime;
        presenter.mIBirthDayView.showShare(url, desc, presenter.bean.date, presenter.bean.type);
    }
}
