package cn.ralvitor.ecalendar.pad.calendar.cache.presenter;

import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.mine.view.MineListView;
import cn.ralvitor.ecalendar.pad.tools.find.ToolsCardManager;
import cn.psea.sdk.PeacockManager;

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

    /**
     * The groups are built from the cached tools config (ad channel 67, as the mine page fetches it)
     * when the page first shows them; the rebuild posts LifeToolsEvent, which shows them again.
     */
    public void initLifeToolData() {
        if (mModel.cardSections.isEmpty()) {
            mModel.updateFromConfig(AdParser.parseAdList(PeacockManager.getInstance(ApplicationManager.appContext, AppConfig.adAppKey)
                    .getCommonADJSONData(ApplicationManager.appContext, 67, ""), CalendarPreferences.getInstance(ApplicationManager.appContext)));
        }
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
