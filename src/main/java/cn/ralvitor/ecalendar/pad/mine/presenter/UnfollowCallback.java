/*
 * Reports the result of an unfollow request started by HomepagePresenter.requestCancelFollow.
 * Progress opens the dialog, and failure, success and onStep close it. On success, the first
 * returned attention status replaces the cached one, the view is refreshed with flag 1, and
 * handleFollowStatusChange(false) lowers the fan count, stopping at zero.
 */
package cn.ralvitor.ecalendar.pad.mine.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.mine.FollowStatusBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

/**
 * Handles the unfollow request's result, mirroring HomepageFollowCallback except for the flags it passes.
 */
class UnfollowCallback extends CallbackHolder.EmptyCallback {
    final HomepagePresenter homepagePresenter;

    UnfollowCallback(HomepagePresenter homepagePresenter) {
        this.homepagePresenter = homepagePresenter;
    }

    @Override
    public void onProgress(Object obj) {
        homepagePresenter.mView.showProgressDialog();
    }

    @Override
    public void onFail(Object obj) {
        if (obj instanceof String) {
            homepagePresenter.mView.showToast((String) obj);
        } else {
            homepagePresenter.mView.showNetError();
        }
        homepagePresenter.mView.dismissProgressDialog();
    }

    @Override
    public void onSuccess(Object obj) {
        FollowStatusBean.StatusResult result = (FollowStatusBean.StatusResult) obj;
        if (result != null) {
            // With a null result or an empty list, nothing but the dialog changes.
            if (result.attention_status_list != null && !result.attention_status_list.isEmpty()) {
                // mHomepageInfoBean is non-null here, because requestCancelFollow checks it before
                // sending.
                homepagePresenter.mHomepageInfoBean.attention_status = result.attention_status_list.get(0).attention_status;
                homepagePresenter.mView.updateFollowStatus(homepagePresenter.mHomepageInfoBean, 1);
                homepagePresenter.handleFollowStatusChange(false);
            }
        }
        homepagePresenter.mView.dismissProgressDialog();
    }

    @Override
    public void onStep(String message, int code) {
        // Code 1004 also opens login, and the message is shown as a toast for every code.
        if (code == 1004) {
            homepagePresenter.mView.startLogin();
        }
        homepagePresenter.mView.showToast(message);
        homepagePresenter.mView.dismissProgressDialog();
    }
}
