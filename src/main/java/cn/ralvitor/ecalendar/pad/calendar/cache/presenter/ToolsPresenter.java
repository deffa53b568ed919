package cn.ralvitor.ecalendar.pad.calendar.cache.presenter;

import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.mine.view.MineListView;
import cn.ralvitor.ecalendar.pad.tools.find.ToolsCardManager;

/** Presenter of the tools page: hands the tool sections, banner and quick entries to the view. */
public class ToolsPresenter implements Cache {

    private MineListView mView;
    private ToolsCardManager mModel;

    public ToolsPresenter(MineListView view) {
        mView = view;
    }

    @Override
    public void clear() {
        mView = null;
    }

    public void setLifeDataModel(ToolsCardManager model) {
        mModel = model;
    }

    public void initLifeToolData() {
        mView.showFindList(mModel.cardSections);
    }

    public void initBannerData() {
        mView.showBanners(mModel.getLifeCircleItems());
    }

    public void initToolEnter() {
        mView.showComments(mModel.loadQuickAccessItems());
    }

    public void handleFragmentHiddenChanged(boolean hidden) {
        if (!hidden) {
            mView.showListLoading();
        } else {
            mView.hideListLoading();
        }
    }
}
