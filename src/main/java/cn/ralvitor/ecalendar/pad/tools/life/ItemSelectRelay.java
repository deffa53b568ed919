/*
 * Forwards each up/down scroll direction to the owner's listener, read at call time; when none is
 * set, the event is dropped.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.common.ETBaseRecyclerView;

class ItemSelectRelay implements ETBaseRecyclerView.OnUpDownScrollListener {
    final ListenerAware owner;

    ItemSelectRelay(ListenerAware listenerAware) {
        owner = listenerAware;
    }

    @Override
    public void onUpDownScroll(int direction) {
        if (owner.upDownScrollListener != null)
            owner.upDownScrollListener.onUpDownScroll(direction);
    }
}
