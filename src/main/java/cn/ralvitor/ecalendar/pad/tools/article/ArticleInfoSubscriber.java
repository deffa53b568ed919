/*
 * Finishes ArticleDetailPresenter.initArticle(int, boolean) on the main thread. It stores and
 * shows the loaded article, restarts the watcher list, and fetches share info silently when
 * shouldShare is false. Completion dismisses the progress dialog, and an error closes the screen.
 */
package cn.ralvitor.ecalendar.pad.tools.article;

import cn.ralvitor.ecalendar.pad.bean.ECalendarTableArticleBean;

import rx.Subscriber;

class ArticleInfoSubscriber extends Subscriber<ECalendarTableArticleBean> {
    final ArticleDetailPresenter presenter;
    final boolean shouldShare;

    ArticleInfoSubscriber(ArticleDetailPresenter presenter, boolean shouldShare) {
        this.presenter = presenter;
        this.shouldShare = shouldShare;
    }

    // 完成回调
    @Override
    public void onCompleted() {
        presenter.mView.dismissProgressDialog();
    }

    @Override
    public void onError(Throwable e) {
        base.util.log.Logger.error("Article detail id is illegal, so close");
        presenter.mView.closeView();
    }

    @Override
    public void onNext(ECalendarTableArticleBean bean) {
        // mArticleBean must be set before requestWxInfo and dealShareInfo run, because both read
        // it.
        presenter.mArticleBean = bean;
        presenter.mView.onArticleUpdated(presenter.mArticleBean);
        presenter.requestWxInfo(true);
        if (!shouldShare) {
            presenter.dealShareInfo(true, "wx");
        }
    }
}
