/*
 * Runnable that calls refreshPoffAd on the given almanac fragment when run.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

class MainAlmanacRefreshTask implements Runnable {
    final MainAlmanacFragment fragment;

    MainAlmanacRefreshTask(MainAlmanacFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshPoffAd();
    }
}
