/*
 * A full-screen, frameless DialogFragment with two image buttons and a close button, each
 * forwarding to an optional caller-set OnClickListener. A click on any of these views or on the
 * background ends in dismiss. dismiss uses dismissAllowingStateLoss only while the activity is
 * attached and not finishing, and it clears AppState's flag in every case. show(FragmentManager,
 * String) sets that flag and logs a view event. The views are inflated once in onCreateView, and
 * the window is resized to AppConfig's screen size on every resume and configuration change.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.pad.manager.AppState;
import cn.ralvitor.padcalendar.R;
import base.util.log.Logger;

public class ThreeButtonDialog extends DialogFragment implements OnClickListener{
	private ImageView image1,image2;
	private View contentView;
	private OnClickListener firstClickListener = null;
	private OnClickListener secondClickListener = null;
	private OnClickListener closeClickListener = null;
	private boolean cancelable = true;
    private ImageView closeButton;

	/**
	 * Runs only while contentView is null, so the click handlers are attached once and the fields
	 * keep pointing at the same views.
	 */
	private void initViews(){
		contentView = View.inflate(getActivity(), R.layout.three_btn_dialog, null);
		image1 = (ImageView) contentView.findViewById(R.id.image_1);
		image2 = (ImageView) contentView.findViewById(R.id.image_2);
		closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
		image1.setOnClickListener(this);
		image2.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		contentView.setOnClickListener(this);
	}

	/**
	 * Removes the decor padding, centers the window, dims what is behind it to 0.7 and sizes it to
	 * AppConfig.screenWidth by screenHeight. All of this is skipped when the dialog has no window.
	 */
	private void updateWindowLayout() {
		Window w = getDialog().getWindow();
		if(w != null){
			w.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = w.getAttributes();
			w.setGravity(Gravity.CENTER);
			if (Build.VERSION.SDK_INT >= 14) {
				w.setDimAmount(0.7f);
			}
			lp.width = AppConfig.screenWidth;
			lp.height = AppConfig.screenHeight;
			w.setAttributes(lp);
		}
	}

	public void setCloseClickListener(OnClickListener l) {
		closeClickListener = l;
	}

	public void setSecondClickListener(OnClickListener l) {
		secondClickListener = l;
	}

	public void setFirstClickListener(OnClickListener l) {
		firstClickListener = l;
	}

	@Override
	public void dismiss() {
		// The fragment is not dismissed when the activity is gone or finishing, but the flag set
		// by show is still cleared.
		if (getActivity() != null && isAdded()&&!getActivity().isFinishing()) {
			super.dismissAllowingStateLoss();
		}
		AppState.getInstance().setFlag(false);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity, and each caller's listener runs before the dialog is
		// dismissed.
		if (v == image1) {
			if (firstClickListener != null) {
				firstClickListener.onClick(v);
			}
		}else if(v == image2){
			if (secondClickListener != null) {
				secondClickListener.onClick(v);
			}
		}else if(v == closeButton){
			if (closeClickListener != null) {
				closeClickListener.onClick(v);
			}
		}else if (v == contentView && cancelable) {
            dismiss();
		}
		// Runs after every click, so each button press closes the dialog once its listener
		// returns.
		dismiss();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateWindowLayout();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// STYLE_NO_FRAME removes the dialog frame, and the style resource supplies the theme.
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.no_background_dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		if(contentView == null){
			initViews();
		}
		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		updateWindowLayout();
	}
	@Override
	public int show(FragmentTransaction transaction, String tag) {
		StatisticsUtil.logEvent("view", -1, 89, 0, "", "");
		return super.show(transaction, tag);
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// An IllegalStateException from the commit, for example after the activity state was
		// saved, is logged and swallowed. The event is still logged and the flag is still set.
		try {
			super.show(manager, tag);
		} catch (IllegalStateException e) {
			Logger.error(e.getMessage());
		}
		StatisticsUtil.logEvent("view", -1, 89, 0, "", "");
		AppState.getInstance().setFlag(true);
	}
}
