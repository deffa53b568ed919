/*
 * Shows a permission tip dialog whose picture, title and description are picked by an integer
 * type: 0 camera, 1 audio, 2 location, 3 calendar, 4 storage. Callers set the type, an optional
 * description and an ok listener before show. onActivityCreated sizes the window, finds the views
 * and then fills them. A tap on the root view and a cancel both go through onClick, which
 * dismisses the dialog and then calls the listener.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.padcalendar.R;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import base.util.log.Logger;

public class PermissionTipDialogFragment extends DialogFragment implements View.OnClickListener {
	private ImageView permissionImage;
	private TextView titleView;
	private TextView okButton;
	private TextView descView;
	private RelativeLayout rootView;
	private View.OnClickListener clickListener = null;
	private int permissionType;
	private String customDesc;
	private String customOkText;

	/**
	 * The views are written here, so this must run after onActivityCreated has found them; with a
	 * null context nothing is set.
	 */
	private void bindPermission(Context context, int permissionType) {
		if (context == null) {
			return;
		}
		String desc;
		switch (permissionType) {
			case 4: {
				permissionImage.setBackgroundResource(R.drawable.dialog_img_rili);
				titleView.setText(context.getString(R.string.user_open_permission_storage_ov));
				desc = context.getString(R.string.user_open_permission_storage_desc);
			}
			break;
			case 3: {
				permissionImage.setBackgroundResource(R.drawable.dialog_img_rili);
				titleView.setText(context.getString(R.string.user_open_permission_calendar));
				desc = context.getString(R.string.user_permission_calendar);
			}
			break;
			case 2: {
				permissionImage.setBackgroundResource(R.drawable.dialog_img_dingwei);
				titleView.setText(context.getString(R.string.user_open_permission_location));
				desc = context.getString(R.string.user_permission_location);
				setLocationEnabled(false);
			}
			break;
			case 1: {
				permissionImage.setBackgroundResource(R.drawable.dialog_img_luyin);
				titleView.setText(context.getString(R.string.user_open_permission_audio));
				desc = context.getString(R.string.user_permission_audio);
			}
			break;
			case 0: {
				permissionImage.setBackgroundResource(R.drawable.dialog_img_pic);
				titleView.setText(context.getString(R.string.user_open_permission_camera));
				desc = context.getString(R.string.user_permission_camera);
			}
			break;
			default: {
				// An unknown type leaves the image and title at their layout defaults and uses an
				// empty description unless customDesc is set.
				desc = "";
			}
			break;
		}

		// A description given through setDesc replaces the text chosen by the type.
		if (StringUtils.isEmpty(customDesc)) {
			descView.setText(desc);
		} else {
			descView.setText(customDesc);
		}
		if(!StringUtils.isEmpty(customOkText)) {
			okButton.setText(customOkText);
		}
		// Styles the ok button through ViewUtils.setThemeBackground, passing 40 dp converted to
		// pixels.
		ViewUtils.setThemeBackground(okButton, ViewUtils.dip2px(context, 40F));
		titleView.setTextColor(AppConstants.themeTextColor);
	}

	@Override
	public void dismiss() {
		// dismissAllowingStateLoss avoids the exception thrown after the activity has saved its
		// state; nothing happens when the fragment is detached or the activity is finishing.
		if (getActivity()!=null && isAdded() && !getActivity().isFinishing()) {
			super.dismissAllowingStateLoss();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View view = getView();
		if (null == view) {
			return;
		}
		Window window = getDialog().getWindow();
		if (window != null) {
			// The window is 80% of the screen width, so a 1000 px screen gives an 800 px wide
			// dialog with wrapped height.
			int width = (int) (AppConstants.screenWidth * 0.80F);
			window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		permissionImage = view.findViewById(R.id.permission_img);
		titleView = view.findViewById(R.id.tv_title);
		descView = view.findViewById(R.id.tv_desc);
		okButton = view.findViewById(R.id.tv_ok);
		rootView = view.findViewById(R.id.root_view);
		rootView.setOnClickListener(this);

		bindPermission(getActivity(), permissionType);

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// A back press or an outside touch is handled like a tap on the root view, so the listener
		// still gets rootView.
		onClick(rootView);
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the listener runs.
		this.dismiss();
		if(clickListener != null) {
			clickListener.onClick(v);
		}
		// Only the location type calls setLocationEnabled(true), pairing with the false call made
		// when the dialog was bound.
		if (permissionType == 2) {
			setLocationEnabled(true);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, R.style.no_background_dialog);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The layout is inflated with a null parent, and the window size is set later in
		// onActivityCreated.
		return inflater.inflate(R.layout.dialog_user_permission_one, null);
	}

	public void setDesc(String desc) {
		customDesc = desc;
	}

	public void setPermissionType(int permissionType) {
		this.permissionType = permissionType;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// An IllegalStateException from showing after state is saved is logged instead of thrown,
		// and the dialog is then not shown.
		try {
			super.show(manager, tag);
		} catch (IllegalStateException e) {
			Logger.e(e.getMessage());
		}
	}

	/**
	 * The listener receives the clicked view, which is always rootView, on a tap or a cancel.
	 */
	public void setOnOkClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	private void setLocationEnabled(boolean enabled) {
	}
}
