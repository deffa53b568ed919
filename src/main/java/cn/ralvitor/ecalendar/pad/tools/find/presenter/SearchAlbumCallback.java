/*
 * First step of a keyword search. It shows the progress dialog, then forwards the local matches to
 * the presenter's album search, together with the keyword it was created with. On failure it
 * forwards an empty list instead.
 */
package cn.ralvitor.ecalendar.pad.tools.find.presenter;

import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.tools.find.item.FindItem;

import java.util.ArrayList;
import java.util.List;

class SearchAlbumCallback extends CallbackHolder.EmptyCallback {

    final SearchPresenter presenter;
    final String keyword;

    SearchAlbumCallback(SearchPresenter presenter, String keyword) {
        this.presenter = presenter;
        this.keyword = keyword;
    }

    @Override
    public void onProgress(Object object) {
        presenter.mView.showProgressDialog();
    }

    @Override
    public void onSuccess(Object object) {
        List<FindItem> data = (List<FindItem>) object;
        // The dialog stays open here and is dismissed further down the chain.
        presenter.requestSearchAlbum(keyword, data);
    }

    @Override
    public void onFail(Object error) {
        presenter.requestSearchAlbum(keyword, new ArrayList<FindItem>());
    }
}
