/*
 * Static helpers for the night screen: one starts or stops a GifImageView's animated drawable, the
 * other queues BgLoadTask on the application's background executor.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;

import pl.droidsonroids.gif.GifImageView;

public class NightBgHelper {

	/**
	 * Does nothing for a null view or for a drawable that is not Animatable.
	 */
	public static void setGifAnimating(GifImageView gifImageView, boolean animating) {
		if (null != gifImageView) {
			Drawable drawable = gifImageView.getDrawable();
			if (drawable instanceof Animatable) {
				if (!animating) {
					((Animatable) drawable).stop();
				} else {
					((Animatable) drawable).start();
				}
			}
		}
	}
	/**
	 * The handler receives the chosen bean, so its looper decides which thread handles the result.
	 */
	public static void submitBgTask(Context context,Handler handler){
		ApplicationManager.getInstance().executeBackground(new BgLoadTask(context,handler));
	}
}
