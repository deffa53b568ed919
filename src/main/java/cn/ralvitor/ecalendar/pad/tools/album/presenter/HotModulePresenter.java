/*
 * Tracks the template and music chosen for an album and shows them on a MusicModuleView.
 * Selections come from the shared AlbumDataManager (the in-memory selection first, then the saved
 * one) or from the select handlers. The click handlers pass the current ids to the view. The
 * template list comes from the manager's cache and is fetched only when that cache is null or
 * empty.
 */
package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.MusicBean;
import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.tools.album.AlbumDataManager;
import cn.ralvitor.ecalendar.pad.tools.album2.AlbumApi;
import cn.ralvitor.ecalendar.pad.tools.album3.MusicModuleView;

import java.util.List;

public class HotModulePresenter implements Cache {
    /**
     * Both selections start as placeholders with id -1, so they are non-null before anything is
     * chosen.
     */
    private MusicBean mCurrentMusicBean;
    private ModuleBean mCurrentModuleBean;
    private AlbumApi mModel;
    MusicModuleView mView;

    @Override
    public void clear() {
    }

    public HotModulePresenter(MusicModuleView view) {
        this.mView = view;
        this.mModel = new AlbumApi();
        this.mCurrentMusicBean = new MusicBean();
        this.mCurrentMusicBean.setId(-1L);
        this.mCurrentModuleBean = new ModuleBean();
        this.mCurrentModuleBean.setId(-1L);
    }

    public void requestHotModule() {
        this.mModel.fetchModuleHot(new HotModulePresenterCallback(this));
    }

    /**
     * The in-memory selected module wins over the saved one, while music has only the saved
     * source. When neither exists, the -1 placeholders stay and nothing is shown.
     */
    public void handleInit() {
        ModuleBean module = AlbumDataManager.getInstance().getSelectedModule();
        if (module != null) {
            this.mCurrentModuleBean = module;
            this.mView.showModule(this.mCurrentModuleBean);
        } else {
            module = AlbumDataManager.getInstance().loadModule();
            if (module != null) {
                this.mCurrentModuleBean = module;
                this.mView.showModule(this.mCurrentModuleBean);
            }
        }
        MusicBean music = AlbumDataManager.getInstance().loadMusic();
        if (music != null) {
            this.mCurrentMusicBean = music;
            this.mView.showMusic(this.mCurrentMusicBean);
        }
    }

    /**
     * A null or empty cache triggers a fetch, and HotModulePresenterCallback then stores and shows
     * the result.
     */
    public void initHotModule() {
        List<ModuleBean> modules = AlbumDataManager.getInstance().getModules();
        if (modules == null || modules.isEmpty()) {
            requestHotModule();
        } else {
            this.mView.showModuleList(modules);
        }
    }

    /**
     * Only records the choice; nothing reaches the view until a click handler or getter uses it.
     */
    public void handleModuleSelect(ModuleBean moduleBean) {
        this.mCurrentModuleBean = moduleBean;
    }

    public void handleMusicSelect(MusicBean musicBean) {
        this.mCurrentMusicBean = musicBean;
    }

    /**
     * Passes -1 when no template has been chosen.
     */
    public void handleModuleClick() {
        this.mView.showAlbumById(this.mCurrentModuleBean.getId());
    }

    /**
     * Passes the current music id, which is -1 by default.
     */
    public void handleMusicClick() {
        this.mView.showAlbumRemoved(this.mCurrentMusicBean.getId());
    }

    /**
     * Same lookup as the module half of handleInit, leaving music untouched.
     */
    public void handleHotModuleSelect() {
        ModuleBean module = AlbumDataManager.getInstance().getSelectedModule();
        if (module != null) {
            this.mCurrentModuleBean = module;
            this.mView.showModule(this.mCurrentModuleBean);
            return;
        }
        module = AlbumDataManager.getInstance().loadModule();
        if (module != null) {
            this.mCurrentModuleBean = module;
            this.mView.showModule(this.mCurrentModuleBean);
        }
    }

    public MusicBean getCurrentMusicBean() {
        return this.mCurrentMusicBean;
    }

    public ModuleBean getCurrentModuleBean() {
        return this.mCurrentModuleBean;
    }
}
