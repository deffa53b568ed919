/*
 * Holds the ToolsView given at construction. Its Cache clear() does nothing.
 */
package cn.ralvitor.ecalendar.pad.presenter;

import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.module.main.view.ToolsView;

public class ShareViewPresenter implements Cache {

    private ToolsView mView;

    public ShareViewPresenter(ToolsView mView) {
        this.mView = mView;
    }

    @Override
    public void clear() {

    }
}
