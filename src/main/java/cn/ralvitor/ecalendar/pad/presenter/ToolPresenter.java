/*
 * Holds the MineView given at construction. Its Cache clear() does nothing.
 */
package cn.ralvitor.ecalendar.pad.presenter;

import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.module.main.view.MineView;

public class ToolPresenter implements Cache {

    private MineView mView;

    public ToolPresenter(MineView mView) {
        this.mView = mView;
    }

    @Override
    public void clear() {

    }
}
