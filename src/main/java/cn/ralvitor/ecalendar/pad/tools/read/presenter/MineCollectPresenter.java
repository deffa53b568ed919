/*
 * Presenter for the collection screen; it only keeps the view passed to its constructor, and its
 * Cache clear() does nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.read.presenter;

import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.tools.read.view.MineCollectView;

public class MineCollectPresenter implements Cache {
    private MineCollectView mView;

    public MineCollectPresenter(MineCollectView mineCollectView) {
        this.mView = mineCollectView;
    }

    @Override
    public void clear() {

    }
}
