/*
 * Holds a card data model that is set from outside and pushes its sections to the tool list view
 * on request; it makes no requests itself.
 */
package cn.ralvitor.ecalendar.pad.tools.find.presenter;

import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.tools.find.ToolsCardManager;
import cn.ralvitor.ecalendar.pad.tools.find.view.ToolListView;

/**
 * 生命家页面的数据逻辑层
 */
public class LifeToolPresenter implements Cache {

    //模块数据管理类
    private ToolsCardManager mLifeDataModel;

    private ToolListView mView;

    public LifeToolPresenter(ToolListView view) {
        mView = view;
    }

    @Override
    public void clear() {

    }

    //生命家主页刷新数据
    public void initLifeToolData() {
        // Nothing is shown until setLifeDataModel has supplied a model with at least one section,
        // so calling this first does nothing.
        if (mLifeDataModel == null || mLifeDataModel.cardSections == null || mLifeDataModel.cardSections.isEmpty()) {
            return;
        }
        mView.showToolList(mLifeDataModel.cardSections);
    }

    public void setLifeDataModel(ToolsCardManager model) {
        mLifeDataModel = model;
    }

}
