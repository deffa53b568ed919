/*
 * Receives the homepage info loaded by HomepagePresenter.requestHomepageInfo and stores it as the
 * presenter's mHomepageInfoBean, which the follow, count and private-message actions read later.
 * The same object is passed to the view to display. A failure shows a String payload as a toast,
 * or a generic network error for any other payload.
 */
package cn.ralvitor.ecalendar.pad.mine.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.mine.HomepageInfoBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

class HomepageInfoCallback extends CallbackHolder.EmptyCallback {
    final HomepagePresenter homepagePresenter;

    HomepageInfoCallback(HomepagePresenter homepagePresenter) {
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
        HomepageInfoBean.HomepageInfo bean = (HomepageInfoBean.HomepageInfo) obj;
        // A null result keeps any previously cached info, so earlier follow and message actions
        // still work on it.
        if (bean != null) {
            homepagePresenter.mHomepageInfoBean = bean;
            homepagePresenter.mView.showHomepageInfo(bean);
        }
        homepagePresenter.mView.dismissProgressDialog();
    }

}
