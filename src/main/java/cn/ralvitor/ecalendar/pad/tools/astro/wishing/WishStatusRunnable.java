/*
 * Sets the wish's manure state to 1, then redraws the host's wish views so the new state shows.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

class WishStatusRunnable implements Runnable {
	final WishHeadView2 host;
	final WishData wishData;

	WishStatusRunnable(WishHeadView2 host, WishData wishData) {
		this.host = host;
		this.wishData = wishData;
	}

	@Override
	public void run() {
		wishData.manureState = 1;
		host.refreshWishViews();
	}
}
