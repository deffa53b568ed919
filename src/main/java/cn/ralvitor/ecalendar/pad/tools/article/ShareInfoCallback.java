/*
 * Receives the share-info result for ArticleDetailPresenter. Each success stores the data in
 * mArticleShareInfo, replacing any earlier value even with null. Dialogs, toasts and view updates
 * happen only for non-silent requests.
 */
package cn.ralvitor.ecalendar.pad.tools.article;

import cn.ralvitor.ecalendar.pad.bean.net.article.ArticleShareResultBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;

class ShareInfoCallback extends CallbackHolder.EmptyCallback {
    final ArticleDetailPresenter presenter;
    final boolean isSilent;
    final String shareType;

    ShareInfoCallback(ArticleDetailPresenter presenter, boolean isSilent, String shareType) {
        this.presenter = presenter;
        this.isSilent = isSilent;
        this.shareType = shareType;
    }

    @Override
    public void onFail(Object msg) {
        if (!isSilent) {
            presenter.mView.dismissProgressDialog();
            // A String failure message is shown as a toast; any other value shows the generic
            // network error.
            if (msg instanceof String) {
                presenter.mView.showToast((String) msg);
            } else {
                presenter.mView.showNetError();
            }
        }
    }

    @Override
    public void onProgress(Object progress) {
        if (!isSilent) {
            presenter.mView.showProgressDialog();
        }
    }

    @Override
    public void onSuccess(Object data) {
        // Stored before the silent check, so a silent prefetch lets a later user share reuse it
        // through dealShareInfo.
        presenter.mArticleShareInfo = (ArticleShareResultBean.ArticleShareInfo) data;
        if (!isSilent) {
            presenter.mView.dismissProgressDialog();
            if (presenter.mArticleShareInfo != null) {
                // Same rule as dealShareInfo: a non-blank link sends the share type, otherwise the
                // whole info goes to the view.
                if (!StringUtils.isBlank(presenter.mArticleShareInfo.link)) {
                    presenter.mView.onTitleChanged(shareType);
                } else {
                    presenter.mView.onShareInfoLoaded(presenter.mArticleShareInfo);
                }
            }
        }
    }
}
