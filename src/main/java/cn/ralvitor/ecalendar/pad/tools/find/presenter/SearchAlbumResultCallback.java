/*
 * Second step of a logged-in keyword search. It merges the user's matching albums into the local
 * results and shows them newest first, with no size cap. It then starts the link lookup for the
 * same keyword and closes the progress dialog. On failure it keeps only the local results but
 * continues the chain the same way.
 */
package cn.ralvitor.ecalendar.pad.tools.find.presenter;

import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.tools.find.item.FindItem;

import java.util.List;

class SearchAlbumResultCallback extends CallbackHolder.EmptyCallback {

    final SearchPresenter presenter;
    final List results;
    final String keyword;

    SearchAlbumResultCallback(SearchPresenter presenter, List results, String keyword) {
        this.presenter = presenter;
        this.results = results;
        this.keyword = keyword;
    }

    @Override
    public void onSuccess(Object object) {
        List<FindItem> data = (List<FindItem>) object;
        if (data != null && !data.isEmpty()) {
            for (FindItem item : data) {
                //256为生命集类型
                item.setType(256);
            }
            results.addAll(data);
        }
        presenter.mView.showHistoryTools(presenter.sortData(results, false));
        presenter.requestInputSearchResult(keyword);
        presenter.mView.dismissProgressDialog();
    }

    @Override
    public void onFail(Object error) {
        presenter.mView.showHistoryTools(presenter.sortData(results, false));
        presenter.requestInputSearchResult(keyword);
        presenter.mView.dismissProgressDialog();
    }
}
