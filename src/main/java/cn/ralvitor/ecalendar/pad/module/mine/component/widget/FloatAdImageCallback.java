package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.image.DrawableCallback;

class FloatAdImageCallback extends DrawableCallback{
	final MineFloatAdView view;

	FloatAdImageCallback(MineFloatAdView view) {
		this.view = view;
	}

	@Override
	public void onDrawableReady(Drawable drawable) {
		// A null drawable leaves the view untouched; otherwise it is shown, given the image, then its
		// ad exposure is checked.
		if (drawable != null) {
			view.setVisibility(View.VISIBLE);
			view.mFloatAdImg.setImageDrawable(drawable);
			view.mFloatAdLayout.checkExposure(0, AppConfig.screenWidth);
		}
	}
}
