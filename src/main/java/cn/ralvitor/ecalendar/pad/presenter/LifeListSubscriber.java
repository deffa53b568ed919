/*
 * Receives the banner list built in HomePresenter.initBannerData on the main thread and passes it
 * to the presenter's view.
 */
package cn.ralvitor.ecalendar.pad.presenter;

import cn.ralvitor.ecalendar.pad.bean.AdBean;

import java.util.ArrayList;

class LifeListSubscriber extends rx.Subscriber<ArrayList<AdBean>> {
    final HomePresenter presenter;

    LifeListSubscriber(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(ArrayList<AdBean> list) {
        // A null or empty list leaves the banner as it was instead of clearing it.
        if (list != null && !list.isEmpty()) {
            presenter.mView.showBanner(list);
        }
    }

    @Override
    public void onError(Throwable e) {

    }
}
