/*
 * Shows a two-button dialog built from an inflated layout, with its own frame style and no
 * dismissal on outside touches. Callers set each button's text and optional listener. Both buttons
 * report clicks to the dialog itself, which runs the matching listener and then dismisses.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.padcalendar.R;

public class BirthdayGuideDialog extends Dialog implements View.OnClickListener{
	private View contentView;
	private Button positiveButton, negativeButton;
	private android.view.View.OnClickListener positiveListener = null;
	private android.view.View.OnClickListener negativeListener = null;
	private Context context;
	public BirthdayGuideDialog(final Context context) {
		super(context, R.style.no_background_dialog);
		this.context = context;
		contentView = LayoutInflater.from(context).inflate(
				R.layout.dialog_birthday_guide, null);
		contentView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The buttons are looked up here, before any setter can run, because every setter
		// dereferences them.
		initViews();
		setCanceledOnTouchOutside(false);
		setContentView(contentView);
	}

	private void initViews() {
		positiveButton = (Button) contentView.findViewById(R.id.button1);
		positiveButton.setTextColor(AppConfig.themeColor);
		negativeButton = (Button) contentView.findViewById(R.id.button2);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		this.positiveListener = listener;
		// A null text is shown as an empty string.
		positiveButton.setText(text==null?"":text);
		// The dialog, not the caller's listener, is registered, so onClick can dismiss after the
		// caller's code has run.
		positiveButton.setOnClickListener(this);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		this.negativeListener = listener;
		negativeButton.setText(text==null?"":text);
		negativeButton.setOnClickListener(this);
	}

	public void setPositiveButton(int resID, View.OnClickListener listener) {
		// The string is resolved through the context kept by the constructor, then handled like
		// the String variant.
		setPositiveButton(context.getResources().getString(resID), listener);
	}

	public void setNegativeButton(int resID, View.OnClickListener listener) {
		setNegativeButton(context.getResources().getString(resID), listener);
	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by reference against the two looked-up views.
		if(v == positiveButton){
			if(positiveListener != null){
				positiveListener.onClick(v);
			}
		}else if(v == negativeButton){
			if(negativeListener != null){
				negativeListener.onClick(v);
			}
		}

		// Both buttons reach this line, even when no listener was set, so any button click closes
		// the dialog.
		dismiss();
	}

	@Override
	public void show() {
		super.show();
	}
}
