/*
 * Receives the recent-records result and passes it to the presenter's album step. A failure
 * becomes an empty list, so the same path still runs and the collection panel still refreshes.
 */
package cn.ralvitor.ecalendar.pad.tools.find.presenter;

import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.tools.find.item.FindItem;

import java.util.ArrayList;
import java.util.List;

class AlbumCallback extends CallbackHolder.EmptyCallback {

    final SearchPresenter presenter;

    AlbumCallback(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object object) {
        List<FindItem> data = (List<FindItem>) object;
        presenter.handleAlbumData(data);
    }

    @Override
    public void onFail(Object error) {
        presenter.handleAlbumData(new ArrayList<FindItem>());
    }
}
