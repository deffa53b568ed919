/*
 * Last step of a keyword search. On success with a non-blank link, it shows the keyword as the
 * title and the link as the content, then a message with the keyword. On failure it shows an empty
 * title and content before the same message.
 */
package cn.ralvitor.ecalendar.pad.tools.find.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.search.SearchUrlBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;

class SearchUrlCallback extends CallbackHolder.EmptyCallback {

    final SearchPresenter presenter;
    final String keyword;

    SearchUrlCallback(SearchPresenter presenter, String keyword) {
        this.presenter = presenter;
        this.keyword = keyword;
    }

    @Override
    public void onSuccess(Object object) {
        presenter.mView.dismissProgressDialog();
        // A null result or a blank link returns right after dismissing, so nothing new is shown.
        if (object == null) {
            return;
        }
        SearchUrlBean.SearchUrl data = (SearchUrlBean.SearchUrl) object;
        if (StringUtils.isBlank(data.getUrl())) {
            return;
        }
        presenter.mView.showTitleAndContent(keyword, data.getUrl());
        presenter.mView.showMessage(keyword);
    }

    @Override
    public void onFail(Object error) {
        presenter.mView.showTitleAndContent("", "");
        presenter.mView.showMessage(keyword);
    }
}
