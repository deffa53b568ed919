/*
 * Receives the cached gallery detail read by initTimeGallery. A null or empty cache falls back to
 * a refreshing network request. Otherwise the cache is shown and page and timestamp advance as
 * after a network load, so the next non-refresh request continues after the cached page.
 */
package cn.ralvitor.ecalendar.pad.lifecycle.presenter;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.bean.net.LifeCycleDetailBean;

import rx.Subscriber;

class TimeGalleryInitSubscriber extends Subscriber<LifeCycleDetailBean> {

    final TimeGalleryPresenter presenter;
    final Context context;

    TimeGalleryInitSubscriber(TimeGalleryPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override public void onCompleted() {

    }

    @Override public void onError(Throwable e) {
    }

    @Override public void onNext(LifeCycleDetailBean netBean) {
        if (netBean == null || netBean.timeMainBgBeanList == null || netBean.timeMainBgBeanList.isEmpty()) {

            this.presenter.requestTimeGallery(context, true);

        } else {
            this.presenter.mView.showGallery(netBean.timeMainBgBeanList);
            this.presenter.mGalleryPage++;
            this.presenter.mTimestamp = netBean.timestamp;
        }
    }

}
