/*
 * Runnable that calls refresh on the AlmanacBannerCard it was created with.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

class RefreshRunnable implements Runnable {
    final AlmanacBannerCard owner;

    RefreshRunnable(AlmanacBannerCard owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refresh();
    }
}
