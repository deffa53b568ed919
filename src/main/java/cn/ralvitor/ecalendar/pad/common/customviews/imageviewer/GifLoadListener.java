/*
 * Glide listener for a page's gif. Success marks the page loaded, shows the gif view, clears and
 * frees the thumbnail and hides the progress bar. Failure only hides the progress bar.
 */
package cn.ralvitor.ecalendar.pad.common.customviews.imageviewer;

import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/** Shows a page's gif once Glide has it, in place of the thumbnail. */
class GifLoadListener implements RequestListener<GifDrawable> {
	final ImageViewer.PageItemView holder;

	GifLoadListener(ImageViewer.PageItemView holder) {
		this.holder = holder;
	}

	@Override
	public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
		holder.progressBar.setVisibility(View.GONE);
		return false;
	}

	@Override
	public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
		// Set first, so a thumbnail that finishes decoding later is not put back over the gif by
		// ThumbnailShowTask.
		holder.loaded = true;
		holder.gifView.setVisibility(View.VISIBLE);
		holder.imageView.setImageBitmap(null);
		holder.recycleBitmap();
		holder.progressBar.setVisibility(View.GONE);
		// Returning false, as in onLoadFailed, leaves Glide to do its usual target handling.
		return false;
	}
}
