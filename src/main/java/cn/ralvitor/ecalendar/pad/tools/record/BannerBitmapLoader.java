/*
 * Saves the bitmap of a successfully loaded banner image into the owner's backgroundBitmaps array,
 * at the slot fixed at construction. A failed load leaves that slot as it was.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import cn.ralvitor.eloader.image.ETNetImageView;

class BannerBitmapLoader implements ETNetImageView.ImageLoadListener {
	final NoticeTopicBanner owner;
	private final int index;

	BannerBitmapLoader(NoticeTopicBanner owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onLoadSuccess(ETNetImageView iv) {
		if (owner.backgroundBitmaps != null)
			owner.backgroundBitmaps[index] = iv.getImageBitmap();
	}

	@Override
	public void onLoadFailed(ETNetImageView view,
			String url) {

	}

}
