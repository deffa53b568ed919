/*
 * Calls switchScreen(4) on the fragment each time it runs.
 */
package cn.ralvitor.ecalendar.pad;

class ViewPageRunnable implements Runnable {
    final ECalendarFragment fragment;

    ViewPageRunnable(ECalendarFragment f) {
        this.fragment = f;
    }

    @Override
    public void run() {
        fragment.switchScreen(4);
    }
}
