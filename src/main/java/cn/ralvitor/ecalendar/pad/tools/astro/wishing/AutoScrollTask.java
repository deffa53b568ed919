/*
 * Runnable that keeps the owning WishListView's list moving: it smooth-scrolls for one second,
 * then queues itself again after 2000 ms.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.os.Build;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class AutoScrollTask implements Runnable {
    final WishListView owner;

    AutoScrollTask(WishListView listView) {
        this.owner = listView;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= 11) {
            // On API 11 and above it targets list position scrollPosition + 2; older versions
            // scroll a fixed 100 dp instead.
            this.owner.listView.smoothScrollToPositionFromTop(this.owner.scrollPosition + 2, 0, 1000);
        } else {
            this.owner.listView.smoothScrollBy(ViewUtils.dip2px(this.owner.activity, 100.0f), 1000);
        }
        // Reposting the owner's scrollTask makes this a loop, which stops only when
        // WishListView.cancelScroll removes the pending task.
        this.owner.handler.postDelayed(this.owner.scrollTask, 2000);
    }
}
