package cn.ralvitor.ecalendar.pad.calendar.cardpresenter;

import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarTopicListBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

/**
 * Handles one topic-page reply for TopicPresenter. It shows and hides the progress dialog, and
 * passes a non-empty page to the view with its has_more flag, start_time and this request's
 * isRefresh. An empty page, a failure or a non-1000 status all end in the view's onError.
 */
class TopicPageCallback extends CallbackHolder.EmptyCallback {
    final TopicPresenter presenter;
    /**
     * Fixed when getTopicList is called, and handed unchanged to showTopics.
     */
    final boolean isRefresh;

    TopicPageCallback(TopicPresenter presenter, boolean isRefresh) {
        this.presenter = presenter;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onProgress(Object f) {
        presenter.mView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        presenter.mView.dismissProgressDialog();
    }

    @Override
    public void onFail(Object fail) {
        // Both run, so the view shows the network message and also enters its error state.
        presenter.mView.showNetError();
        presenter.mView.onError();
    }

    @Override
    public void onSuccess(Object result) {
        if (result != null) {
            CalendarTopicListBean.CalendarTopicData data = (CalendarTopicListBean.CalendarTopicData) result;
            // A missing or empty list is treated as an error. Otherwise start_time goes to the
            // view alongside the list, as the value a caller can pass back as the next startTime.
            if (data != null && data.getList() != null && data.getList().size() > 0) {
                presenter.mView.showTopics(data.getList(), data.isHas_more(), data.getStart_time(), isRefresh);
            } else {
                presenter.mView.onError();
            }
        }
    }

    @Override
    public void onStep(String desc, int status) {
        presenter.mView.showToast(desc);
        presenter.mView.onError();
    }
}
