/*
 * Loads the hot template list for a ModuleListView. requestHotModule starts the fetch with a
 * callback that writes back through the package-visible view field, and clear cancels that fetch.
 */
package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.tools.album2.AlbumApi;
import cn.ralvitor.ecalendar.pad.tools.album3.ModuleListView;

public class HotModuleListPresenter implements Cache {
    private AlbumApi mModel;
    ModuleListView mView;

    public HotModuleListPresenter(ModuleListView moduleView) {
        this.mView = moduleView;
        this.mModel = new AlbumApi();
    }

    @Override
    public void clear() {
        this.mModel.cancelModuleHot();
    }

    public void requestHotModule() {
        this.mModel.fetchModuleHot(new HotModuleLoadCallback(this));
    }
}
