package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumTypeBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.tools.album.AlbumDataManager;
import cn.ralvitor.ecalendar.pad.tools.album.model.ModuleHolder;
import cn.ralvitor.ecalendar.pad.tools.album2.AlbumApi;
import cn.ralvitor.ecalendar.pad.tools.album3.AlbumTypeView;
import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives module selection for an AlbumTypeView. It loads module categories, fetches or reuses each
 * category's module list, tracks the chosen module and posts each choice as a ModuleHolder on the
 * default EventBus. initModuleType needs to run first, because it sets the id that
 * checkCurrentList and handleModuleUse compare against. ModuleListCallback fills mModuleListCache,
 * so returning to a category reuses its list without a request. saveNewAlbumModule hands the
 * chosen module to AlbumDataManager.
 */
public class ModulePresenter implements Cache {

    AlbumTypeView mView;
    private AlbumApi mModel;
    private ModuleBean mCurrentModuleBean;
    /**
     * -1 means no module is chosen; the auto-match entry at index 0 carries this id.
     */
    private long mCurrentId = -1L;
    private AlbumTypeBean mCurrentTypeBean;
    /**
     * Module lists keyed by category id; package-private so ModuleListCallback can fill it.
     */
    Map<Long, List<ModuleBean>> mModuleListCache;

    public ModulePresenter(AlbumTypeView view) {
        this.mView = view;
        mModel = new AlbumApi();
        mModuleListCache = new HashMap<>();
    }

    /**
     * Expects a non-empty list whose first entry is the auto-match entry. With mCurrentId 7 and
     * ids [-1, 3, 7], only the third entry is selected; with mCurrentId -1, only the first is.
     */
    final void checkCurrentList(List<ModuleBean> moduleList) {
        if (mCurrentId == -1L) {
            moduleList.get(0).setSelected(true);
            for (int i = 1; i < moduleList.size(); i++) {
                moduleList.get(i).setSelected(false);
            }
        }
        else {
            moduleList.get(0).setSelected(false);
            for (int i = 1; i < moduleList.size(); i++) {
                moduleList.get(i).setSelected(mCurrentId == moduleList.get(i).getId());
            }
        }
        mView.showTypeModules(moduleList);
    }

    @Override
    public void clear() {
        mModel.cancelModuleList();
        mModel.cancelModuleType();
    }

    public void handleHotModuleSelect(List<ModuleBean> hotModules) {
        // Marks the module held by AlbumDataManager as selected and posts it; mCurrentId is left
        // unchanged.
        ModuleBean tempBean = AlbumDataManager.getInstance().getSelectedModule();
        for (ModuleBean bean : hotModules) {
            if (tempBean.getId() == bean.getId()) {
                bean.setSelected(true);
                mCurrentModuleBean = bean;
                EventBus.getDefault().post(new ModuleHolder(mCurrentModuleBean));
            }
            else {
                bean.setSelected(false);
            }
        }
        mView.showTypeLoading();
    }

    public void handleModuleUse(List<ModuleBean> moduleList, ModuleBean bean) {
        // Choosing the module that is already chosen does nothing, so no duplicate event is
        // posted.
        if (mCurrentId == bean.getId()) {
            return;
        }
        mCurrentModuleBean = bean;
        mCurrentId = bean.getId();
        for (ModuleBean temp : moduleList) {
            temp.setSelected(mCurrentId == temp.getId());
        }
        mView.showTypeLoading();
        MLog.d("Current select module is [" + mCurrentModuleBean.getName() + "]");
        EventBus.getDefault().post(new ModuleHolder(mCurrentModuleBean));
    }

    public void handleTypeSelect(AlbumTypeBean bean) {
        if (mCurrentTypeBean == null) {
            mCurrentTypeBean = bean;
        }
        else {
            // Choosing the current category again does nothing.
            if (mCurrentTypeBean.getId() == bean.getId()) {
                return;
            }
            mCurrentTypeBean = bean;
        }

        // A cached category is marked again and shown without a request; any other category is
        // fetched.
        for (Long id :mModuleListCache.keySet()) {
            if (id == mCurrentTypeBean.getId()) {
                MLog.d("Current cache list has this category music list is [" + mCurrentTypeBean.getName() + "]");
                checkCurrentList(mModuleListCache.get(id));
                return;
            }
        }
        requestModuleList(mCurrentTypeBean);
    }

    public void initModuleType(long id) {
        mCurrentId = id;
        if (mCurrentId == -1L) {
            // With no module chosen, a bean with id -1 becomes the current module, so
            // saveNewAlbumModule has a bean to save.
            mCurrentModuleBean = new ModuleBean();
            mCurrentModuleBean.setId(-1L);
        }
        List<AlbumTypeBean> types = AlbumDataManager.getInstance().getAlbumTypes();
        // Types already held by AlbumDataManager are shown with the first one selected; otherwise
        // they are requested.
        if (types == null || types.isEmpty()) {
            requestType();
        }
        else {
            mView.showAlbumTypes(types);
            handleTypeSelect(types.get(0));
        }
    }

    public void requestModuleList(AlbumTypeBean bean) {
        long id = bean.getId();
        mModel.fetchModule(bean.getId(),
                new ModuleListCallback(this, id));
    }

    public void requestType() {
        mModel.fetchModuleTypes(new AlbumTypeCallback(this));
    }

    public void saveNewAlbumModule() {
        AlbumDataManager.getInstance().saveModule(mCurrentModuleBean);
    }
}
