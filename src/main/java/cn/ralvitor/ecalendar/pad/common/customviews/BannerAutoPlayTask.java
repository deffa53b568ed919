/*
 * Advances an ETBannerView one page through its handler, then reposts itself after
 * autoPlayInterval for as long as autoPlayStopped stays false.
 */
package cn.ralvitor.ecalendar.pad.common.customviews;

class BannerAutoPlayTask implements Runnable {
    final ETBannerView banner;

    BannerAutoPlayTask(ETBannerView banner) {
        this.banner = banner;
    }

    @Override public void run() {
        // Once the flag is set, the task returns without reposting, which ends the chain.
        if (!banner.autoPlayStopped) {
            // message 2 advances the banner to the next page
            banner.handler.sendEmptyMessage(2);
            banner.handler.postDelayed(this, banner.autoPlayInterval);
        }
    }
}
