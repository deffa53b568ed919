/*
 * Receives the article that ArticleEditPresenter.initArticleEdit loads, on the main thread, and
 * passes it to the edit page view. Any error closes that view.
 */
package cn.ralvitor.ecalendar.pad.tools.article;

import cn.ralvitor.ecalendar.pad.bean.ECalendarTableArticleBean;

import rx.Subscriber;

class ArticleDetailSubscriber extends Subscriber<ECalendarTableArticleBean> {
    final ArticleEditPresenter presenter;

    ArticleDetailSubscriber(ArticleEditPresenter presenter) {
        this.presenter = presenter;
    }

    // 完成回调
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        base.util.log.Logger.error("Article detail id is illegal, so close");
        presenter.mView.closeView();
    }

    @Override
    public void onNext(ECalendarTableArticleBean bean) {
        // In adjust mode the bean already carries the sensitive markings added by
        // handleAdjustInfo.
        presenter.mView.onArticleSelected(bean);
    }
}
