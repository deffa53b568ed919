/*
 * Loads photos and hot modules for an album-adding screen into a CheckPhotoView. It reads
 * AlbumDataManager's shared lists first and requests modules through AlbumApi only when that list
 * is missing or empty. requestHotModule passes a HotModuleCallback, which stores the fetched
 * modules back into AlbumDataManager and shows them, so a later initHotModule needs no request.
 * clear cancels that module request.
 */
package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.album.CheckPhotoBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.tools.album.AlbumDataManager;
import cn.ralvitor.ecalendar.pad.tools.album2.AlbumApi;
import cn.ralvitor.ecalendar.pad.tools.album3.CheckPhotoView;

import java.util.List;

public class AddAlbumPresenter implements Cache {

    /**
     * Package-private so HotModuleCallback can reach the view.
     */
    CheckPhotoView mView;
    private AlbumApi mModel;

    public AddAlbumPresenter(CheckPhotoView view) {
        this.mView = view;
        mModel = new AlbumApi();
    }

    @Override
    public void clear() {
        mModel.cancelModuleHot();
    }

    public void initAddNewPic() {
        List<CheckPhotoBean> photos = AlbumDataManager.getInstance().getCheckPhotos();
        if (photos != null && !photos.isEmpty()) {
            mView.showCheckPhotos(photos);
        }
    }

    public void initHotModule() {
        List<ModuleBean> modules = AlbumDataManager.getInstance().getModules();
        if (modules == null || modules.isEmpty()) {
            requestHotModule();
        } else {
            mView.showCheckModules(modules);
        }
    }

    public void requestHotModule() {
        mModel.fetchModuleHot(new HotModuleCallback(this));
    }
}
