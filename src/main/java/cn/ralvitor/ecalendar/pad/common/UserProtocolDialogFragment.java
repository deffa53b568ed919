/*
 * A frameless, non-cancelable DialogFragment whose text carries three link spans, built in
 * onCreateView and made tappable with LinkMovementMethod. onActivityCreated sizes the window once
 * the dialog exists. Agreeing stores the consent before dismissing and before calling the close
 * listener, so the listener finds the flags already written.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.ralvitor.padcalendar.R;

/**
 * The first-run dialog on the user agreement, privacy policy and SDK document (each a link).
 * Agreeing stores the consent and runs the close listener; declining leaves the app.
 */
public class UserProtocolDialogFragment extends DialogFragment implements View.OnClickListener {
	private View.OnClickListener closeListener;

	public void setOnCloseListener(View.OnClickListener listener) {
		this.closeListener = listener;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, R.style.no_background_dialog);
		// With cancelable off, neither the back key nor an outside tap closes it, so one of the
		// two buttons must be pressed.
		setCancelable(false);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_user_protocol, container, false);
		TextView content = view.findViewById(R.id.tv_content);
		SpannableStringBuilder text = new SpannableStringBuilder("感谢使用！请阅读并同意");
		append(text, "《用户协议》", new UserProtocolSpan(this));
		append(text, "《隐私政策》", new PrivacySpan(this));
		append(text, "《SDK技术说明文档》", new SdkDocSpan(this));
		text.append("，同意后开始使用。");
		content.setText(text);
		// This movement method is what lets taps on the spans reach them.
		content.setMovementMethod(LinkMovementMethod.getInstance());
		view.findViewById(R.id.tv_ok).setOnClickListener(this);
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		return view;
	}

	/**
	 * Each link starts where the text ended. On the 11-character opening, "《用户协议》" (6 characters)
	 * spans 11 to 17. EXCLUSIVE_EXCLUSIVE keeps text appended later out of the span.
	 */
	private static void append(SpannableStringBuilder text, String link, Object span) {
		int start = text.length();
		text.append(link);
		text.setSpan(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Window window = getDialog().getWindow();
		if (window != null) {
			// The width is 80% of the stored screen width, so 1200 px gives 960, and the height
			// follows the content.
			window.setLayout((int) (AppConstants.screenWidth * 0.80F), ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_ok) {
			SettingsManager settings = SettingsManager.getInstance(getActivity());
			settings.setPrivacyAgreed(1);
			settings.putBoolean("is_show_permission", true);
			// Dismissing allowing state loss avoids an exception if the host's state was already
			// saved.
			dismissAllowingStateLoss();
			if (closeListener != null) {
				closeListener.onClick(v);
			}
		} else {
			// Declining dismisses the dialog and finishes the hosting activity. getActivity() is
			// null once the fragment is detached, hence the check.
			dismissAllowingStateLoss();
			if (getActivity() != null) {
				getActivity().finish();
			}
		}
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// show throws IllegalStateException once the fragment manager has saved its state;
		// catching it skips the dialog instead of crashing.
		try {
			super.show(manager, tag);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
}
