/*
 * Delayed task that requests the page after currentPage with the append flag set, so the new
 * covers are added to the list.
 */
package cn.ralvitor.ecalendar.pad.settings.cover;

class LoadMoreRunnable implements Runnable {
    final CoverPageChangeListener listener;

    LoadMoreRunnable(CoverPageChangeListener listener) {
        this.listener = listener;
    }

    @Override public void run() {
        listener.activity.requestCovers(listener.activity.currentPage + 1, true);
    }
}
