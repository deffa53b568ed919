package cn.ralvitor.ecalendar.pad.tools.article;

import cn.ralvitor.ecalendar.pad.bean.ECalendarTableArticleBean;

import h.l;

/**
 * Reloads the article after a sync. Errors are only logged and the view is left as it was.
 */
class ArticleUpdateSubscriber extends l<ECalendarTableArticleBean> {
    final ArticleDetailPresenter presenter;

    ArticleUpdateSubscriber(ArticleDetailPresenter presenter) {
        this.presenter = presenter;
    }

    // 完成回调
    @Override
    public void c() {

    }

    @Override
    public void onError(Throwable e) {
        b.b.c.f_2.b("Article detail update failed");
    }

    @Override
    public void onNext(ECalendarTableArticleBean bean) {
        // The reloaded bean replaces the held one, and share info is then fetched silently for it.
        presenter.mArticleBean = bean;
        b.b.c.f_2.a("Article detail update success, this article's sid is ["
                + presenter.mArticleBean.sid + "]");
        presenter.dealShareInfo(true, "wx");
    }
}
