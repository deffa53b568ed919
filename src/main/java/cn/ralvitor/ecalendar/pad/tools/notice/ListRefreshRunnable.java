/*
 * When run, re-queries the notice list using the fragment's targetPosition read at that moment as
 * the index, plus whether it equals -2 as the flag.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

class ListRefreshRunnable implements Runnable {
    final NoticeListFragment listFragment;

    ListRefreshRunnable(NoticeListFragment listFragment) {
        this.listFragment=listFragment;
    }

    @Override
    public void run() {
        listFragment.queryNotices(listFragment.activity, listFragment.targetPosition, listFragment.targetPosition == -2);
    }
}
