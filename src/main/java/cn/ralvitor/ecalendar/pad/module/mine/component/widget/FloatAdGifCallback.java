/*
 * Reacts to a loaded GIF for the floating ad. A null GIF is ignored. Otherwise the GIF's usable
 * intrinsic size is copied into the given layout params, the view is made visible, and exposure is
 * checked across the screen width.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.view.View;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.image.GifCallback;

import com.bumptech.glide.load.resource.gif.GifDrawable;

class FloatAdGifCallback extends GifCallback{
	final MineFloatAdView view;
	final RelativeLayout.LayoutParams params;

	FloatAdGifCallback(MineFloatAdView view, RelativeLayout.LayoutParams params) {
		this.view = view;
		this.params = params;
	}

	@Override
	public void onGifReady(GifDrawable gif) {
		if (gif != null) {
			// Drawables report -1 for an unknown size, so only positive sizes overwrite the
			// params' width and height.
			if (gif.getIntrinsicWidth() > 0 && gif.getIntrinsicHeight() > 0) {
				params.width = gif.getIntrinsicWidth();
				params.height = gif.getIntrinsicHeight();
			}
			view.setVisibility(View.VISIBLE);
			view.mFloatAdLayout.checkExposure(0, AppConfig.screenWidth);
		}
	}
}
