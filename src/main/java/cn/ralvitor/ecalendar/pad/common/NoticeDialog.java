/*
 * Shows a notice dialog built from an inflated layout with a title, message, sub-message and up to
 * two buttons, configured through setters that return the dialog for chaining. Both buttons start
 * hidden. A setPositiveButton or setNegativeButton overload makes one visible and routes its
 * clicks through onClick to the given listener. Once attached, the window is resized to 84% of the
 * display width. By default, a touch the dialog's views do not consume dismisses it.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.padcalendar.R;

public class NoticeDialog extends Dialog implements View.OnClickListener {
	public static interface OnOutsideTouchListener {
		public void onOutsideTouch();
	}

	private LinearLayout      rootLayout;
	private TextView          titleView;
	private TextView          messageView;
	private TextView          subMessageView;
	private Button            positiveButton;
	private Button            negativeButton;
	private Context           context;

	private OnOutsideTouchListener outsideTouchListener;

	private View.OnClickListener  positiveListener = null;
	private View.OnClickListener  negativeListener = null;
	private boolean               keepOpen         = false;
	private boolean               dismissOnClick   = true;
	private boolean               dismissOnTouch   = true;

	@SuppressWarnings("unused")
	private UmengPushStore                 styleHelper;

	public NoticeDialog(Context context) {
		this(context, R.layout.notice_data_dialog2);
	}

	/**
	 * The layout needs a LinearLayout root and views with ids textView1 to textView3, button1 and
	 * button2, since they are cast and used directly. The positive button takes
	 * AppConfig.themeColor, and the title starts as the notice string.
	 */
	public NoticeDialog(Context context, int layoutId) {
		super(context, R.style.no_background_dialog);
		this.context = context;
		styleHelper = new UmengPushStore(context);

		rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				layoutId, null);
		titleView = (TextView) rootLayout.findViewById(R.id.textView1);
		messageView = (TextView) rootLayout.findViewById(R.id.textView2);
		subMessageView = (TextView) rootLayout.findViewById(R.id.textView3);
		positiveButton = (Button) rootLayout.findViewById(R.id.button1);
		positiveButton.setTextColor(AppConfig.themeColor);
		negativeButton = (Button) rootLayout.findViewById(R.id.button2);

		titleView.setText(R.string.notice);

		positiveButton.setVisibility(View.GONE);
		negativeButton.setVisibility(View.GONE);

		DisplayMetrics metric = context.getResources().getDisplayMetrics();
		// The root first gets the full screen width in pixels; onAttachedToWindow later narrows
		// the window itself.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(metric.widthPixels,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rootLayout.setLayoutParams(lp);

		setContentView(rootLayout);
	}

	/**
	 * A null message leaves the previous text in place; the same holds for setSubMessage.
	 */
	public NoticeDialog setMessage(String msg) {
		if (msg != null) {
			messageView.setText(msg);
		}
		return this;
	}

	public NoticeDialog setSubMessage(String subMsg) {
		if (subMsg != null) {
			subMessageView.setText(subMsg);
		}
		return this;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window win = this.getWindow();
		if (win != null) {
			Display d = win.getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams lp = win.getAttributes();

			// Example: a 1000-pixel-wide display gives an 840-pixel dialog.
			lp.width = (int) (d.getWidth() * 0.84f);
			win.setAttributes(lp);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == positiveButton) {
			if (positiveListener != null) {
				positiveListener.onClick(v);
			}
		} else if (v == negativeButton) {
			if (negativeListener != null) {
				negativeListener.onClick(v);
			}
		}

		// dismissOnClick starts true, so a button click closes the dialog after its listener runs.
		if (dismissOnClick) {
			dismiss();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Dialog receives this only for touches its views did not consume, such as those outside
		// the content. With dismissOnTouch set, the dialog closes and the outside-touch listener,
		// if one is set, is told.
		if (dismissOnTouch) {
			dismiss();

			if (outsideTouchListener != null) {
				outsideTouchListener.onOutsideTouch();
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setTitle(int resId) {
		// Writes into the layout's own title view instead of the window title.
		titleView.setText(resId);
	}

	/**
	 * Resolves the string resource and delegates to the String overload.
	 */
	public NoticeDialog setNegativeButton(int resId, View.OnClickListener listener) {
		String btnTxt = context.getResources().getString(resId);
		setNegativeButton(btnTxt, listener);
		return this;
	}

	public NoticeDialog setPositiveButton(int resId, View.OnClickListener listener) {
		String btnTxt = context.getResources().getString(resId);
		setPositiveButton(btnTxt, listener);
		return this;
	}

	/**
	 * A null label shows as an empty string. The listener may be null, in which case a click only
	 * reaches the dismiss step in onClick.
	 */
	public NoticeDialog setNegativeButton(String btnTxt, View.OnClickListener listener) {
		negativeListener = listener;
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton
				.setText(btnTxt == null ? "" : btnTxt);
		negativeButton.setOnClickListener(this);
		return this;
	}

	public NoticeDialog setPositiveButton(String btnTxt, View.OnClickListener listener) {
		positiveListener = listener;
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton
				.setText(btnTxt == null ? "" : btnTxt);
		positiveButton.setOnClickListener(this);
		return this;
	}
}
