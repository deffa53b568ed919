/*
 * Handles the re-read started by ArticleDetailPresenter.updateSyncAfterData. It replaces the
 * presenter's article without telling the view, then silently refreshes share info. Errors are
 * only logged.
 */
package cn.ralvitor.ecalendar.pad.tools.article;

import cn.ralvitor.ecalendar.pad.bean.ECalendarTableArticleBean;

import rx.Subscriber;

class ArticleUpdateSubscriber extends Subscriber<ECalendarTableArticleBean> {
    final ArticleDetailPresenter presenter;

    ArticleUpdateSubscriber(ArticleDetailPresenter presenter) {
        this.presenter = presenter;
    }

    // 完成回调
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        base.util.log.Logger.error("Article detail update failed");
    }

    @Override
    public void onNext(ECalendarTableArticleBean bean) {
        presenter.mArticleBean = bean;
        base.util.log.Logger.debug("Article detail update success, this article's sid is ["
                + presenter.mArticleBean.sid + "]");
        // A silent call refetches even when share info is cached. It does nothing if the reloaded
        // article still has no sid or has creatorId 0.
        presenter.dealShareInfo(true, "wx");
    }
}
