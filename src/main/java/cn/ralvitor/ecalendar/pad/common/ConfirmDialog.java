/*
 * Builds a notice dialog from an inflated layout and looks up its title, message, two buttons and
 * scroll view once, in the constructor. Both buttons start hidden. setPositiveButton or
 * setNegativeButton makes a button visible, stores the caller's listener and routes the click
 * through onClick, which runs that listener and then dismisses. Most setters return the dialog, so
 * calls can be chained before show(). The window width is fixed when the dialog is attached, as a
 * share of the display width.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ralvitor.padcalendar.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
	private View.OnClickListener positiveListener = null;
	private View.OnClickListener negativeListener = null;

	private TextView titleText;
	TextView messageText;
	private Button positiveButton;
	private Button negativeButton;
	private LinearLayout rootLayout;
	private ScrollView scrollView;
	private Context context;

	boolean keepOpen = false;
	private boolean dismissOnClick = true;
	private boolean dismissOnTouch = true;
	private OnDismissListener dismissListener;
	UmengPushStore helper;

	/**
	 * messageAreaLayoutID must name a layout whose root is a LinearLayout and which holds
	 * textView1, textView2, button1, button2 and ckb_notice_dialog_set, because each of these is
	 * cast or used here without a null check.
	 */
	public ConfirmDialog(Context context, int messageAreaLayoutID) {
		super(context, R.style.no_background_dialog);
		this.context = context;
		helper = new UmengPushStore(context);
		rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(messageAreaLayoutID, null);
		titleText = (TextView) rootLayout.findViewById(R.id.textView1);
		messageText = (TextView) rootLayout.findViewById(R.id.textView2);
		positiveButton = (Button) rootLayout.findViewById(R.id.button1);
		// The positive button takes the app's theme color at construction; setPositiveTextColor or
		// setButtonColor can replace it later.
		positiveButton.setTextColor(AppConfig.themeColor);
		negativeButton = (Button) rootLayout.findViewById(R.id.button2);

		titleText.setText(R.string.notice);
		messageText.setText("");
		messageText.setOnLongClickListener(new DeviceTokenCopyListener(this,context));
		positiveButton.setVisibility(View.GONE);
		negativeButton.setVisibility(View.GONE);
		rootLayout.findViewById(R.id.ckb_notice_dialog_set).setVisibility(View.GONE);
		
		scrollView = (ScrollView) rootLayout.findViewById(R.id.scroll_view);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The layout params span the full screen width in pixels; onAttachedToWindow later narrows
		// the window itself.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
		rootLayout.setLayoutParams(params);
		setContentView(rootLayout);
	}
	
	public ConfirmDialog(Context context) {
		// Uses notice_data_dialog as the default layout.
		this(context, R.layout.notice_data_dialog);
	}
	
	public ConfirmDialog setTitleResId(int textId) {
		// Goes through the overridden setTitle below, so the text lands in the inflated title view
		// and not in the platform dialog title.
		setTitle(textId);
		return this;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window mWindow = getWindow();
		if (mWindow != null) {
			Display mDisplay = mWindow.getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams mParams = mWindow.getAttributes();
			// Example: on a display 1280 px wide, (int)(1280 * 0.84f) = 1075 px, with the fraction
			// truncated. The window height is left as it is.
			mParams.width = (int) (mDisplay.getWidth() * 0.84f);
			mWindow.setAttributes(mParams);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == positiveButton) {
			if (positiveListener != null) {
				positiveListener.onClick(view);
			}
		} else if (view == negativeButton) {
			if (negativeListener != null) {
				negativeListener.onClick(view);
			}
		}
		if (dismissOnClick) {
			this.dismiss();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (dismissOnTouch) {
			this.dismiss();
			if (dismissListener != null) {
				dismissListener.onDismiss();
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setTitle(int textId) {
		// Overrides the platform title, so both setTitle(int) and setTitleResId write into the
		// inflated title view.
		titleText.setText(textId);
	}

	public ConfirmDialog setMessageSpannable(SpannableString string) {
		// A null argument keeps the current message, whereas setMessage(CharSequence) clears the
		// message on null.
		if (string != null) {
			messageText.setText(string);
		}
		return this;
	}

	public void setKeepOpen(boolean keepOpen) {
		this.keepOpen = keepOpen;
	}

	public ConfirmDialog setTitleBold(boolean bold) {
		// Only the non-bold branch also changes the text size to common_len_34px and aligns the
		// title left. Switching back to bold later keeps that size and gravity.
		if (bold) {
			titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		} else {
			titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.common_len_34px));
			titleText.setGravity(Gravity.LEFT);
		}
		return this;
	}

	public ConfirmDialog setMessageText(String text) {
		if (text != null) {
			messageText.setText(text);
		}
		return this;
	}

	public ConfirmDialog setTitleText(String text) {
		if (text != null) {
			titleText.setText(text);
		}
		return this;
	}

	public ConfirmDialog hideScrollView() {
		// Hides the whole message scroll area; reset does not show it again.
		scrollView.setVisibility(View.GONE);
		return this;
	}

	public ConfirmDialog setMessageGravity(int gravity) {
		if (messageText != null) {
			messageText.setGravity(gravity);
		}
		return this;
	}

	public ConfirmDialog setMessageResId(int textResId) {
		messageText.setText(textResId);
		return this;
	}

	public ConfirmDialog setNegativeButton(String text, View.OnClickListener callback) {
		negativeListener = callback;
		negativeButton.setVisibility(View.VISIBLE);
		// A null text becomes an empty label, and the button is still shown.
		negativeButton.setText(text == null ? "" : text);
		negativeButton.setOnClickListener(this);
		return this;
	}

	public void centerMessage() {
		messageText.setGravity(Gravity.CENTER);
	}

	public ConfirmDialog setPositiveTextColor(int color) {
		if (positiveButton != null) {
			positiveButton.setTextColor(color);
		}
		return this;
	}

	public ConfirmDialog setPositiveButton(String text, View.OnClickListener callback) {
		positiveListener = callback;
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setText(text == null ? "" : text);
		positiveButton.setOnClickListener(this);
		return this;
	}

	public ConfirmDialog setNegativeButton(int textId, View.OnClickListener callback) {
		// Resolves the string resource and delegates, so both overloads share the same listener
		// and visibility handling.
		return setNegativeButton(context.getResources().getString(textId), callback);
	}

	public void setDismissOnTouch(boolean dismiss) {
		this.dismissOnTouch = dismiss;
	}

	public ConfirmDialog setPositiveButton(int textId, View.OnClickListener callback) {
		return setPositiveButton(context.getResources().getString(textId), callback);
	}

	/** Back to the state after construction: the notice title, no message and no buttons. */
	public ConfirmDialog reset() {
		// Listeners, button colors, the title typeface and the scroll view visibility are not
		// restored here.
		titleText.setText(R.string.notice);
		messageText.setText("");
		positiveButton.setVisibility(View.GONE);
		negativeButton.setVisibility(View.GONE);
		return this;
	}

	public ConfirmDialog setButtonColor(int colorRes) {
		int color = context.getResources().getColor(colorRes);
		positiveButton.setTextColor(color);
		negativeButton.setTextColor(color);
		return this;
	}

	public void setCancelableOutside(boolean cancelable) {
		// Sets the platform outside-cancel flag and this class's dismissOnTouch together, so both
		// ways of closing on a stray touch switch in step.
		setCanceledOnTouchOutside(cancelable);
		dismissOnTouch = cancelable;
	}

	public ConfirmDialog setMessage(CharSequence text) {
		messageText.setText(text == null ? "" : text);
		return this;
	}

	public ConfirmDialog setMessage(int textResId) {
		// setMessage(int), setMessageRes and setMessageResId all do the same thing.
		return setMessageResId(textResId);
	}

	public ConfirmDialog setMessageRes(int textResId) {
		return setMessageResId(textResId);
	}

	public ConfirmDialog setPositiveButtonRes(int textId, View.OnClickListener callback) {
		return setPositiveButton(textId, callback);
	}

	public ConfirmDialog setNegativeButtonRes(int textId, View.OnClickListener callback) {
		return setNegativeButton(textId, callback);
	}

	public void setPositiveVisible(boolean visible) {
		// Changes visibility only. The stored listener and text are kept, so the button can be
		// shown again without calling setPositiveButton.
		positiveButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setNegativeVisible(boolean visible) {
		negativeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public interface OnDismissListener {
		public void onDismiss();
	}
	

}
