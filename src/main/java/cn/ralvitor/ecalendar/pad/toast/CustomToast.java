/*
 * Imitates a toast without the notification system by adding the platform toast's text view into
 * the Activity content frame. setText builds the pending view. show posts ShowViewTask to attach
 * that view, and posts HideViewTask after the duration to remove it, both through one static
 * Handler. pendingView is what the next show attaches, and currentView is what is attached now.
 */
package cn.ralvitor.ecalendar.pad.toast;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class CustomToast implements BaseToast {
	/**
	 * Shared by all instances. The no-argument constructor binds it to the looper of the thread
	 * that first initializes this class, so show and hide tasks run on that thread.
	 */
	private static Handler handler = new android.os.Handler();
	private final Runnable showRunnable = new ShowViewTask(this);
	private final Runnable hideRunnable = new HideViewTask(this);
	private Activity activity;
	private FrameLayout container;
	private FrameLayout.LayoutParams layoutParams;
	private long duration;
	private Animation enterAnimation;
	private Animation exitAnimation;
	private View pendingView;
	private View currentView;

	/**
	 * With a null or finishing activity, or a missing window or decor view, the fields stay null
	 * and later calls attach nothing.
	 */
	public CustomToast(Activity activity) {
		if (activity == null || activity.isFinishing())
			return;
		this.activity = activity;
		Window window = activity.getWindow();
		if (window == null) {
			return;
		}

		View decorView = window.getDecorView();
		if (decorView == null) {
			return;
		}

		container = (FrameLayout) decorView.findViewById(android.R.id.content);
		layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.CENTER;
		enterAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.custom_toast_enter);
		exitAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.custom_toast_exit);
	}

	@Override
	public void cancel() {
		hideCurrentView();
		pendingView = null;
	}

	/**
	 * Set how long to show the view for.
	 * 0--LENGTH_SHORT
	 * 1--LENGTH_LONG
	 * other--ms
	 */
	@Override
	public BaseToast setDuration(long duration) {
		if (duration < 0) {
			this.duration = 0;
		}
		// 0 maps to 2000 ms and 1 maps to 3500 ms; these are the same 0 and 1 that SystemToast
		// hands to Toast.setDuration. Any other value, such as 5000, is used as milliseconds.
		if (duration == 0) {
			this.duration = 2000;
		} else if (duration == 1) {
			this.duration = 3500;
		} else {
			this.duration = duration;
		}
		return this;
	}

	@Override
	public void show() {
		handler.post(showRunnable);
		// The hide delay counts from this call, not from when the view appears.
		handler.postDelayed(hideRunnable, duration);
	}

	public static BaseToast makeText(Activity activity, String msg, long duration) {
		CustomToast result = new CustomToast(activity);
		result.setText(msg);
		result.setDuration(duration);
		// Places the toast bottom-centered and lifts it 64 dp, converted to pixels for this
		// screen.
		result.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, ViewUtils.dip2px(activity, 64));
		return result;
	}

	/**
	 * Show the pending view.
	 */
	final void showPendingView() {
		// Skips a view that is already attached, so repeated show calls don't restart the enter
		// animation.
		if (currentView != pendingView) {
			// remove the old view if necessary
			hideCurrentView();
			currentView = pendingView;
			if (container != null) {
				// addView throws for a child that already has a parent, so the view is detached
				// from the container first.
				if (currentView.getParent() != null) {
					container.removeView(currentView);
				}
				container.addView(currentView, layoutParams);
				currentView.startAnimation(enterAnimation);
			}

		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public BaseToast setGravity(int gravity, int xOffset, int yOffset) {
		if (layoutParams == null) {
			return this;
		}
		// getLayoutDirection needs API 17. From that level on, START and END are resolved to LEFT
		// or RIGHT for the current layout direction.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			gravity = Gravity.getAbsoluteGravity(gravity, activity.getResources().getConfiguration().getLayoutDirection());
		}
		layoutParams.gravity = gravity;
		// yOffset goes into both margins, so with BOTTOM gravity it raises the view from the
		// bottom edge.
		layoutParams.bottomMargin = yOffset;
		layoutParams.topMargin = yOffset;
		return this;
	}

	public BaseToast setView(View view) {
		this.pendingView = view;
		return this;
	}

	@Override
	public BaseToast setText(String text) {
		if (activity == null) {
			return this;
		}
		// The platform toast is never shown; it only supplies its default view, whose message
		// TextView receives the text. If either the view or the TextView is missing, the pending
		// view is left unchanged.
		Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
		View view = toast.getView();
		if (view != null) {
			TextView textView = (TextView) view.findViewById(android.R.id.message);
			if (textView != null) {
				textView.setText(text);
				setView(view);
			}
		}
		return this;
	}

	/**
	 * Close the view if it's showing.
	 * Normally the view will disappear on its own after the set duration.
	 */
	final void hideCurrentView() {
		// currentView is cleared even when the view had no parent, so the next show can attach the
		// pending view again.
		if (currentView != null && container != null) {
			if (currentView.getParent() != null) {
				currentView.startAnimation(exitAnimation);
				container.removeView(currentView);
			}
			currentView = null;
		}
	}
}
