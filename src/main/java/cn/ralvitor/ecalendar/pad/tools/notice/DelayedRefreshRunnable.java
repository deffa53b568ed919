/*
 * When run, re-queries the notice list for the index fixed at construction, passing whether the
 * fragment's targetPosition is -2 as the flag.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

class DelayedRefreshRunnable implements Runnable {
    final NoticeListFragment listFragment;
    final int index;

    DelayedRefreshRunnable(NoticeListFragment listFragment, int index) {
        this.listFragment=listFragment;
        this.index=index;
    }

    @Override
    public void run() {
        listFragment.queryNotices(listFragment.activity, index, listFragment.targetPosition == -2);
    }
}
