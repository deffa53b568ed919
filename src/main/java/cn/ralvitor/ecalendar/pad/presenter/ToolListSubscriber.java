/*
 * Receives the tool list emitted by HomePresenter.initLifeToolData on the main thread and hands it
 * to the presenter's view.
 */
package cn.ralvitor.ecalendar.pad.presenter;

import cn.ralvitor.ecalendar.pad.tools.find.LifeToolItem;

import java.util.ArrayList;

class ToolListSubscriber extends rx.Subscriber<ArrayList<LifeToolItem>> {
    final HomePresenter presenter;

    ToolListSubscriber(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(ArrayList<LifeToolItem> list) {
        // A null or empty list is dropped, so the view keeps whatever tools it already shows.
        if (list != null && !list.isEmpty()) {
            presenter.mView.showLifeTools(list);
        }
    }

    @Override
    public void onError(Throwable e) {

    }
}
