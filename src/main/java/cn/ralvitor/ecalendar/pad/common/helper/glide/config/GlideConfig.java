package cn.ralvitor.ecalendar.pad.common.helper.glide.config;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** The app's entry to Glide: the request manager bound to the lifecycle of a context or a view. */
public final class GlideConfig {
	private GlideConfig() {
	}

	public static RequestManager with(Context context) {
		return Glide.with(context);
	}

	public static RequestManager with(View view) {
		return Glide.with(view);
	}
}
