/*
 * Reports the result of a follow request started by HomepagePresenter.requestFollow to the
 * presenter's view and cached homepage info. onProgress opens the progress dialog, and onFail,
 * onSuccess and onStep each close it. On success, the first returned attention status replaces the
 * cached one, the view is refreshed with flag 0, and handleFollowStatusChange(true) adds one to
 * the viewed user's fan count.
 */
package cn.ralvitor.ecalendar.pad.mine.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.mine.FollowStatusBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

class HomepageFollowCallback extends CallbackHolder.EmptyCallback {
    final HomepagePresenter homepagePresenter;

    HomepageFollowCallback(HomepagePresenter homepagePresenter) {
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
            // A null result or an empty status list leaves the cached status and fan count
            // unchanged; only the dialog is closed.
            if (result.attention_status_list != null && !result.attention_status_list.isEmpty()) {
                // mHomepageInfoBean is already set here, because requestFollow only sends the
                // request when it is non-null.
                homepagePresenter.mHomepageInfoBean.attention_status = result.attention_status_list.get(0).attention_status;
                homepagePresenter.mView.updateFollowStatus(homepagePresenter.mHomepageInfoBean, 0);
                homepagePresenter.handleFollowStatusChange(true);
            }
        }
        homepagePresenter.mView.dismissProgressDialog();
    }

    @Override
    public void onStep(String message, int code) {
        // Code 1004 also opens login. The message is shown as a toast for every code.
        if (code == 1004) {
            homepagePresenter.mView.startLogin();
        }
        homepagePresenter.mView.showToast(message);
        homepagePresenter.mView.dismissProgressDialog();
    }
}
