package cn.ralvitor.ecalendar.pad.birthday.detail;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.notice.net.ShareUrlRequest;

/**
 * Keeps the fetched share link as the presenter's content url and hands it to the screen's share
 * dialog; without one the dialog is built with an empty link.
 */
class ShareNoticeListener implements ShareUrlRequest.Callback {
    final BirthDayDetailPresenter presenter;
    final Context context;

    ShareNoticeListener(BirthDayDetailPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void onFailure() {
        presenter.mContentUrl = "";
        showShare("");
    }

    @Override
    public void onSuccess(String shareUrl) {
        presenter.mContentUrl = shareUrl;
        showShare(shareUrl);
    }

    private void showShare(String url) {
        String name = !TextUtils.isEmpty(presenter.bean.title) ? presenter.bean.title
                : ViewUtils.getDefaultTitle(context, presenter.bean.subCatId);
        presenter.mIBirthDayView.showShareDialog(url, name, presenter.bean.sid, presenter.bean.id);
    }
}
