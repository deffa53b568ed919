/*
 * Runs the owner's toutiao feed request with a fresh listener on the background executor, printing
 * exceptions instead of letting them escape.
 */
package cn.ralvitor.ecalendar.pad.tools.life.ads;

class LoadFeedAdTask implements Runnable {
    final ToutiaoFeedLoader owner;

    LoadFeedAdTask(ToutiaoFeedLoader toutiaoFeedLoader) {
        owner = toutiaoFeedLoader;
    }

    @Override
    public void run() {
        try {
            owner.adNative.loadFeedAd(owner.adSlot, owner.new FeedListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
