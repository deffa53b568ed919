/*
 * Network image view whose drawable is shown through a LongPressHost matrix. Every new drawable,
 * resource or size calls update, which refits the image and drops the zoom. Tap and long-click
 * listeners are handed to the host.
 */
package cn.ralvitor.ecalendar.pad.common.customviews.imageviewer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import cn.ralvitor.eloader.image.ETNetImageView;

/** A network image view that zooms with pinch and double tap (see {@link LongPressHost}). */
public class PhotoView extends ETNetImageView {
	private LongPressHost host;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		host = new LongPressHost(this);
	}

	public void setOnPhotoTapListener(LongPressHost.OnPhotoTapListener listener) {
		host.photoTapListener = listener;
	}

	@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		// Stored in the host instead of passed to super.
		host.longClickListener = l;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// This can run from the superclass constructor, before host is assigned, hence the null
		// check.
		if (host != null) {
			host.update();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		host.update();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		host.update();
	}
}
