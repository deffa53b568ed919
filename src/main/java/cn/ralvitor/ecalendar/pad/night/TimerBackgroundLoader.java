/*
 * Blurs the timer dialog's background image once it has loaded. It crops the bottom two thirds,
 * scales and blurs the bitmap, shows it on the background view and fades that view to 20% opacity.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.graphics.Bitmap;

import cn.ralvitor.ecalendar.pad.manager.ETNetworkCustomView;
import cn.ralvitor.ecalendar.pad.tools.life.BitmapUtils;
import cn.ralvitor.eloader.image.ETNetCustomView;

class TimerBackgroundLoader implements ETNetCustomView.ImageLoadListener {
	final NightTimerDialog dialog;
	final ETNetworkCustomView bgView;

	TimerBackgroundLoader(final NightTimerDialog nightTimerDialog, final ETNetworkCustomView etNetworkCustomView) {
		this.dialog = nightTimerDialog;
		this.bgView = etNetworkCustomView;
	}

	@Override
	public final void onLoadSuccess(final ETNetCustomView etNetCustomView) {
		try {
			final Bitmap imageBitmap = etNetCustomView.getImageBitmap();
			final ETNetworkCustomView bgView = this.bgView;
			// The crop starts at height/3 and spans height*2/3 rows. Any exception keeps the
			// placeholder, and a failed load is ignored.
			bgView.setImageBitmap(BitmapUtils.fastBlur(BitmapUtils.scaleBitmap(Bitmap.createBitmap(imageBitmap, 0,
					imageBitmap.getHeight() / 3, imageBitmap.getWidth(), imageBitmap.getHeight() * 2 / 3), 10), 8, true));
			// The fade goes through nineoldandroids ViewHelper, which also works on Android
			// versions that lack View.setAlpha.
			com.nineoldandroids.view.ViewHelper.setAlpha(bgView, 0.2f);
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public final void onLoadFailed(final ETNetCustomView etNetCustomView, final String s) {
	}
}
