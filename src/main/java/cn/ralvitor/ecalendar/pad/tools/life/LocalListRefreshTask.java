package cn.ralvitor.ecalendar.pad.tools.life;

/**
 * Posted 200 ms after a search on the local list; hands the cached items to the list again.
 */
class LocalListRefreshTask implements Runnable {
    final LifeTabFragment fragment;

    LocalListRefreshTask(LifeTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.sendCachedItems();
    }
}
