/*
 * Handles one network gallery page result for TimeGalleryPresenter. On success it replaces the
 * list for a refresh or appends otherwise, then advances the presenter's page and stores the
 * returned timestamp for the next request. On failure it logs string payloads and shows an error
 * only for refresh requests.
 */
package cn.ralvitor.ecalendar.pad.lifecycle.presenter;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.bean.net.LifeCycleDetailBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

class TimeGalleryCallback extends CallbackHolder.EmptyCallback {

    final TimeGalleryPresenter presenter;
    final boolean refresh;

    TimeGalleryCallback(TimeGalleryPresenter presenter, boolean refresh) {
        this.presenter = presenter;
        this.refresh = refresh;
    }

    @Override public void onFail(Object data) {
        if (data instanceof String) {
            Logger.error("requestTimeGallery " + data);
        }
        if (refresh) {
            presenter.mView.showLoadError();
        }
    }

    @Override public void onSuccess(Object data) {
        // Success data of any other type is ignored, leaving page and timestamp unchanged.
        if (data instanceof LifeCycleDetailBean) {
            LifeCycleDetailBean netUnit = (LifeCycleDetailBean) data;
            if (refresh) {
                presenter.mView.showGallery(netUnit.timeMainBgBeanList);
            } else {
                presenter.mView.appendGallery(netUnit.timeMainBgBeanList);
            }
            presenter.mGalleryPage++;
            presenter.mTimestamp = netUnit.timestamp;
        }
    }

}
